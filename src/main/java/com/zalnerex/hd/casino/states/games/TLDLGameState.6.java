package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zalnerex.hd.casino.components.Card;
import com.zalnerex.hd.casino.components.Easing;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.components.Touch;
import com.zalnerex.hd.casino.core.EntityFactory;
import com.zalnerex.hd.casino.core.EntityUtils;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.systems.TouchedCardHandlerSystem;
import com.zalnerex.hd.casino.utils.SystemObserver;
import com.zalnerex.hd.impl.Game;
import java.util.ArrayList;
import java.util.List;

/**
 * Hint and result display for a shedding card game. A card is an int: value % 13 is its rank slot
 * and value / 13 its suit index. At equal slot, a lower suit index wins. Slot 1 ranks above
 * everything and slot 0 comes next; the other slots rank by their number.
 */
public class TLDLGameState extends GameState {
    private TouchedCardHandlerSystem cardHandlerSystem;
    private SystemObserver cardObserver;
    private Image arrow;
    private List<Integer> cardRemainEntity;
    private List<Integer> resultSuggest;
    private List<Integer> listCardSelected;
    private List<Entity> result;
    List<Integer> temp;

    /**
     * Puts into resultSuggest a combination from cardRemainEntity that beats cardsFight. The
     * choice depends on the fight's size and on whether its first two cards share a slot. Runs are
     * compared by the last card, so cardsFight is read as ordered with its top card last. When
     * nothing is found, resultSuggest keeps its old content and the arrow hint is shown instead.
     */
    private void suggestionCard(List<Integer> cardsFight) {
        List<Integer> resultSuggets = new ArrayList<>();
        switch (cardsFight.size()) {
            case 1: {
                switch (cardsFight.get(0) % 13) {
                    case 0: {
                        for (int i = 0; i < cardRemainEntity.size(); i++) {
                            // Only the first match in list order is taken: a slot-0 card with a
                            // lower suit index, or any slot-1 card.
                            if ((cardRemainEntity.get(i) % 13 == 0 && cardRemainEntity.get(i) / 13 < (cardsFight.get(0)) / 13)
                                    || cardRemainEntity.get(i) % 13 == 1) {
                                resultSuggets.add(cardRemainEntity.get(i));
                                break;
                            }
                        }
                    }
                    break;
                    case 1: {
                        List<Integer> temp;
                        // search tu quy or doi thong first
                        temp = checkTuquy(-1, false);
                        if (temp != null) {
                            resultSuggets.addAll(temp);
                            break;
                        }

                        // minCard 2 with chat -1 accepts the first run of three pairs found, with
                        // no suit comparison.
                        temp = checkDoiThong(3, 2, -1);
                        if (temp != null) {
                            resultSuggets.addAll(temp);
                            break;
                        }

                        // else find a single card of the same rank with a lower suit index
                        for (int i = 0; i < cardRemainEntity.size(); i++) {
                            // The break keeps the first qualifying card in list order, not the
                            // lowest suit.
                            if (cardRemainEntity.get(i) % 13 == 1 && cardRemainEntity.get(i) / 13 < (cardsFight.get(0)) / 13) {
                                resultSuggets.add(cardRemainEntity.get(i));
                                break;
                            }
                        }
                    }
                    break;
                    default: {
                        // 77 marks that no card has been found yet
                        int tempResult = 77;
                        // Keeps the cheapest beating card seen so far. An ordinary higher slot
                        // displaces a slot-0 or slot-1 pick and any higher ordinary pick. Slot 0
                        // displaces only slot 1, and slot 1 is kept only when nothing else turned
                        // up. A same-slot card with a lower suit overwrites whatever is held, so
                        // the last such card in list order wins. Example: the fight is 31 (slot 5,
                        // suit 2) and the hand is [1, 19, 7]. 1 is taken first, 19 (slot 6)
                        // replaces it, and 7 (slot 7) does not, so 19 is suggested.
                        for (int i = 0; i < cardRemainEntity.size(); i++) {
                            if (cardRemainEntity.get(i) % 13 == 1) {
                                if (tempResult == 77) {
                                    tempResult = cardRemainEntity.get(i);
                                }
                            } else if (cardRemainEntity.get(i) % 13 == 0) {
                                if (tempResult == 77 || tempResult % 13 == 1) {
                                    tempResult = cardRemainEntity.get(i);
                                }
                            } else if (cardRemainEntity.get(i) % 13 == cardsFight.get(0) % 13) {
                                if (cardRemainEntity.get(i) / 13 < (cardsFight.get(0)) / 13) {
                                    tempResult = cardRemainEntity.get(i);
                                }
                            } else if (cardRemainEntity.get(i) % 13 > cardsFight.get(0) % 13) {
                                if(tempResult == 77){
                                    tempResult = cardRemainEntity.get(i);
                                }
                                else if(tempResult % 13 == 0 || tempResult % 13 == 1 || tempResult % 13 > (cardRemainEntity.get(i) % 13)) {
                                    tempResult = cardRemainEntity.get(i);
                                }
                            }

                        }
                        if(tempResult != 77){
                            resultSuggets.add(tempResult);
                        }
                    }
                    break;

                }
            }
            break;
            case 2: {
                // A pair is answered according to the slot of its first card.
                switch (cardsFight.get(0) % 13) {
                    case 1: {
                        List<Integer> temp;
                        // With mask 1, only a slot-1 pair that holds the suit-0 card qualifies.
                        temp = checkDoi(1);
                        if (temp != null) {
                            resultSuggets.addAll(temp);
                            break;
                        }
                        //else search tu quy
                        temp = checkTuquy(-1, false);
                        if (temp != null) {
                            resultSuggets.addAll(temp);
                            break;
                        }
                        //search doi thong
                        temp = checkDoiThong(3, 2, -1);
                        if (temp != null) {
                            resultSuggets.addAll(temp);
                        }
                        break;
                    }
                    default: {
                        List<Integer> temp;
                        // Beats an ordinary pair with a pair of the same slot that holds suit 0,
                        // or with a pair of a higher slot, slot 0 or slot 1.
                        temp = checkDoi(cardsFight.get(0) % 13);
                        if (temp != null) {
                            resultSuggets.addAll(temp);
                        }

                    }
                    break;
                }
            }
            break;
            case 3: {
                // Equal first two slots mean a triple. Otherwise the fight is a run of three, and
                // index 2 is its top card.
                if (cardsFight.get(0) % 13 == cardsFight.get(1) % 13) {
                    List<Integer> temp;
                    //generate venh 3
                    temp = checkVenh3(cardsFight.get(0) % 13);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    }
                } else {
                    List<Integer> temp;
                    //generate day 3 normal
                    temp = checkDay(3, cardsFight.get(0) % 13, cardsFight.get(2) % 13, cardsFight.get(2)/13);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    }
                }

            }
            break;
            case 4: {
                // Four of one slot is answered by a higher four of a kind, else by four
                // consecutive pairs with no suit check.
                if (cardsFight.get(0) % 13 == cardsFight.get(1) % 13) {
                    //generated tu quy
                    List<Integer> temp;
                    temp = checkTuquy(cardsFight.get(0) % 13, false);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    } else {
                        //generate doi thong 4
                        temp = checkDoiThong(4, 2, -1);
                        if (temp != null) {
                            resultSuggets.addAll(temp);
                        }
                    }

                } else {
                    List<Integer> temp;
                    //generate day 4 normal
                    temp = checkDay(4, cardsFight.get(0) % 13, cardsFight.get(3) % 13, cardsFight.get(3)/13);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    }
                }
            }
            break;

            case 6: {
                // first two cards of the same rank: the fight is ba doi thong
                if (cardsFight.get(0) % 13 == cardsFight.get(1) % 13) {
                    List<Integer> temp;
                    //generate tu quy
                    temp = checkTuquy(-1, false);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    } else {
                        //generate ba doi thong normal
                        temp = checkDoiThong(3, cardsFight.get(0) % 13, cardsFight.get(5)/13);
                        if (temp != null) {
                            resultSuggets.addAll(temp);
                        } else {
                            //generate doi thong 4
                            temp = checkDoiThong(4, 2, -1);
                            if (temp != null) {
                                resultSuggets.addAll(temp);
                            }

                        }
                    }
                } else {
                    List<Integer> temp;
                    //generate day 6 normal
                    temp = checkDay(6, cardsFight.get(0) % 13, cardsFight.get(5) % 13, cardsFight.get(5)/13);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    }
                }
            }
            break;
            case 8: {
                // first two cards of the same rank: the fight is doi thong 4
                if (cardsFight.get(0) % 13 == cardsFight.get(1) % 13) {
                    List<Integer> temp;
                    //generate doi thong 4 normal
                    temp = checkDoiThong(4, cardsFight.get(0) % 13, cardsFight.get(7)/13);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    } else {
                        //generate day 8 normal
                        temp = checkDay(8, cardsFight.get(0) % 13, cardsFight.get(7) % 13, cardsFight.get(7)/13);
                        if (temp != null) {
                            resultSuggets.addAll(temp);
                        }
                    }
                } else {
                    List<Integer> temp;
                    //generate day 8 normal
                    temp = checkDay(8, cardsFight.get(0) % 13, cardsFight.get(7) % 13, cardsFight.get(7)/13);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    }
                }
            }
            break;
            default: {
                // An empty fight skips every search, so the arrow hint below is shown.
                if(cardsFight.size() > 0){
                    List<Integer> temp;
                    //generate day normal of the same length
                    temp = checkDay(cardsFight.size(), cardsFight.get(0) % 13, cardsFight.get(cardsFight.size() - 1) % 13, cardsFight.get(cardsFight.size() - 1)/13);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    }
                }

            }
            break;
        }

        if(resultSuggets == null || resultSuggets.size() <= 0){
            // The arrow bounces 10 units up and back, 0.15 s each way with 0.1 s pauses, until its
            // actions are cleared.
            arrow.setVisible(true);
            arrow.setPosition(65, 405);
            // Clearing first stops repeated calls from stacking bounce loops. moveTo reads
            // getX/getY after setPosition, so each loop returns to (65, 405).
            arrow.clearActions();
            arrow.addAction(Actions.forever(Actions.sequence(Actions.moveTo(arrow.getX(), arrow.getY() + 10, 0.15f),
                    Actions.delay(0.1f), Actions.moveTo(arrow.getX(), arrow.getY(), 0.15f), Actions.delay(0.1f))));
        }
        else{
            // The previous suggestion is replaced only when a new one was found.
            resultSuggest.clear();
            resultSuggest.addAll(resultSuggets);
        }
        // Runs on both paths so the click observer is re-registered either way.
        showSuggest();
    }

    /**
     * Finds four cards of one slot. A mask of -1 takes the first set found. Otherwise isEqual
     * false needs slot 1, slot 0 or a slot above mask, and isEqual true needs exactly mask.
     * Returns null when there is none.
     */
    private List<Integer> checkTuquy(int mask, boolean isEqual) {
        List<Integer> result = new ArrayList<>();
        if (cardRemainEntity.size() >= 4) {
            for (int i = 0; i < cardRemainEntity.size() - 1; i++) {
                // An earlier start card that failed the mask test may still sit in result, so it
                // is cleared for each start.
                if (result != null && result.size() > 0)
                    result.clear();
                // Counting only forward from i means a set is detected at its first card in list
                // order.
                int countTuQuy = 1;
                for (int j = i + 1; j < cardRemainEntity.size(); j++) {
                    if ((cardRemainEntity.get(i) % 13) == (cardRemainEntity.get(j) % 13))
                        countTuQuy++;
                }
                if (countTuQuy == 4) {
                    if (mask == -1) {
                        result.add(cardRemainEntity.get(i));
                        for (int j = i + 1; j < cardRemainEntity.size(); j++) {
                            if ((cardRemainEntity.get(i) % 13) == (cardRemainEntity.get(j) % 13))
                                result.add(cardRemainEntity.get(j));
                        }
                        return result;
                    }

                    if (!isEqual) {
                        result.add(cardRemainEntity.get(i));
                        if (cardRemainEntity.get(i) % 13 == 1 || cardRemainEntity.get(i) % 13 == 0 || cardRemainEntity.get(i) % 13 > mask) {
                            for (int j = i + 1; j < cardRemainEntity.size(); j++) {
                                if ((cardRemainEntity.get(i) % 13) == (cardRemainEntity.get(j) % 13))
                                    result.add(cardRemainEntity.get(j));
                            }
                            return result;
                        }
                    } else {
                        if (isEqual) {
                            result.add(cardRemainEntity.get(i));
                            if (cardRemainEntity.get(i) % 13 == mask) {
                                for (int j = i + 1; j < cardRemainEntity.size(); j++) {
                                    if ((cardRemainEntity.get(i) % 13) == (cardRemainEntity.get(j) % 13))
                                        result.add(cardRemainEntity.get(j));
                                }
                                return result;
                            }
                        }

                    }


                }

            }
        }
        return null;
    }

    /**
     * Builds count consecutive pairs in one pass over the list. At an odd size the next card must
     * match the last slot in another suit. At an even size it must be the next slot, where slot 12
     * is followed by slot 0. Because there is a single pass, a set is found only when its cards
     * appear in rising slot order.
     */
    private List<Integer> checkDoiThong(int count, int minCard, int chat) {
        List<Integer> result = new ArrayList<>();
        if (cardRemainEntity.size() >= count * 2) {
            for (int i = 0; i < cardRemainEntity.size(); i++) {
                if (cardRemainEntity.get(i) % 13 != 1 && cardRemainEntity.get(i) >= minCard) {
                    if (result != null && result.size() > 0)
                        result.clear();
                    // A start above slot 11 could not be followed by the further pairs.
                    if (cardRemainEntity.get(i) % 13 <= 11) {
                        result.add(cardRemainEntity.get(i));
                        for (int j = 0; j < cardRemainEntity.size(); j++) {
                            if (result.size() % 2 == 1) {
                                // complete the pair with the same rank of another suit
                                if (cardRemainEntity.get(j) % 13 == result.get(result.size() - 1) % 13
                                        && cardRemainEntity.get(j) / 13 != result.get(result.size() - 1) / 13)
                                    result.add(cardRemainEntity.get(j));
                            } else if ((cardRemainEntity.get(j) % 13 == 0 && result.get(result.size() - 1) % 13 == 12)
                                    || cardRemainEntity.get(j) % 13 - 1 == result.get(result.size() - 1) % 13) {
                                // start the next pair with the following rank
                                result.add(cardRemainEntity.get(j));
                            }
                            // A full set is accepted when its start slot differs from minCard,
                            // when either card of the top pair has suit 0, or when chat is -1.
                            if (result.size() == count * 2 && (result.get(0) % 13 != minCard
                                    || result.get(result.size() - 1) / 13 == 0
                                    || result.get(result.size() - 2) / 13 == 0 || chat == -1))
                                return result;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Finds three cards of one slot that beat a triple in slot mask. Nothing is offered against
     * slot 1, and only slot 1 beats slot 0. Any other mask is beaten by slot 1, slot 0 or a higher
     * slot.
     */
    private List<Integer> checkVenh3(int mask) {
        List<Integer> result = new ArrayList<>();
        if (cardRemainEntity.size() >= 3) {
            for (int i = 0; i < cardRemainEntity.size(); i++) {
                if (result.size() > 0)
                    result.clear();
                if (mask == 1)
                    return null;
                if (mask == 0) {
                    if (cardRemainEntity.get(i) % 13 == 1) {
                        result.add(cardRemainEntity.get(i));
                        for (int j = 0; j < cardRemainEntity.size(); j++) {
                            if ((cardRemainEntity.get(i) % 13) == (cardRemainEntity.get(j) % 13) && j != i)
                                result.add(cardRemainEntity.get(j));
                            if (result.size() == 3)
                                return result;
                        }
                    }
                } else if (cardRemainEntity.get(i) % 13 == 1 || cardRemainEntity.get(i) % 13 == 0 || cardRemainEntity.get(i) % 13 > mask) {
                    result.add(cardRemainEntity.get(i));
                    for (int j = 0; j < cardRemainEntity.size(); j++) {
                        if ((cardRemainEntity.get(i) % 13) == (cardRemainEntity.get(j) % 13) && j != i)
                            result.add(cardRemainEntity.get(j));
                        if (result.size() == 3)
                            return result;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Finds a pair beating a pair in slot mask. A pair in the same slot must hold suit 0. Against
     * slot 0 only slot 1 answers, and against slot 1 only the same-slot rule applies.
     */
    private List<Integer> checkDoi(int mask) {
        List<Integer> result = new ArrayList<>();
        if (cardRemainEntity.size() >= 2) {
            // The start stops one short of the end because a pair needs a second card. The partner
            // search still covers the whole list.
            for (int i = 0; i < cardRemainEntity.size() - 1; i++) {
                if (cardRemainEntity.get(i) % 13 == 1 || cardRemainEntity.get(i) % 13 == 0 || cardRemainEntity.get(i) % 13 >= mask) {
                    if (result != null && result.size() > 0)
                        result.clear();
                    result.add(cardRemainEntity.get(i));
                    for (int j = 0; j < cardRemainEntity.size(); j++) {
                        if ((cardRemainEntity.get(i) % 13) == (cardRemainEntity.get(j) % 13) && i != j) {
                            if (cardRemainEntity.get(i) % 13 == mask) {
                                // same rank as the fight: the pair needs a card of suit 0
                                if (cardRemainEntity.get(i) / 13 == 0 || cardRemainEntity.get(j) / 13 == 0) {
                                    result.add(cardRemainEntity.get(j));
                                    return result;
                                }
                            } else if (mask == 0) {
                                if (cardRemainEntity.get(i) % 13 == 1) {
                                    result.add(cardRemainEntity.get(j));
                                    return result;
                                }
                            } else if (mask != 1 && (cardRemainEntity.get(i) % 13 == 0
                                    || cardRemainEntity.get(i) % 13 == 1
                                    || cardRemainEntity.get(i) % 13 > mask)) {
                                result.add(cardRemainEntity.get(j));
                                return result;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds a run of length consecutive slots starting at slot minCard or above. Slot 12 is
     * followed by slot 0, and slot-1 cards never join a run. The run wins with a top slot of 0 or
     * above maxCard, or with an equal top slot and a suit index below chat.
     */
    private List<Integer> checkDay(int length, int minCard, int maxCard, int chat) {
        List<Integer> result = new ArrayList<>();
        if (cardRemainEntity.size() >= length) {
            for (int i = 0; i < cardRemainEntity.size(); i++) {
                if (result != null && result.size() > 0)
                    result.clear();
                if (cardRemainEntity.get(i) % 13 >= minCard) {
                    result.add(cardRemainEntity.get(i));
                    for (int j = 0; j < cardRemainEntity.size(); j++) {
                        if (cardRemainEntity.get(j) % 13 != 1) {
                            if (i != j) {
                                if (cardRemainEntity.get(j) % 13 == 0 && result.get(result.size() - 1) % 13 == 12) {
                                    result.add(cardRemainEntity.get(j));
                                } else if (result.get(result.size() - 1) % 13 + 1 == cardRemainEntity.get(j) % 13) {
                                    result.add(cardRemainEntity.get(j));
                                }
                            }
                            if (result.size() == length) {
                                if (result.get(result.size() - 1) % 13 == maxCard) {
                                    // same top rank: only a lower suit index beats it
                                    if (result.get(result.size() - 1) / 13 < chat)
                                        return result;
                                    // The rejected top card is dropped so that a later card of the
                                    // same slot can be tried. Example: maxCard 6 and chat 2. A top
                                    // of 45 (slot 6, suit 3) is removed, and a later 19 (slot 6,
                                    // suit 1) is accepted.
                                    result.remove(result.size() - 1);
                                } else if (result.get(result.size() - 1) % 13 == 0
                                        || result.get(result.size() - 1) % 13 > maxCard) {
                                    return result;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * At most one click observer stays registered, because the old one is removed before a new one
     * is made.
     */
    private void showSuggest() {
        if(cardObserver != null)
        {
            cardHandlerSystem.removeClickedObserver(cardObserver);
        }
        // An empty hand leaves no observer, so clicks then trigger no suggestion.
        if (cardRemainEntity.size() > 0) {
            cardObserver = new SystemObserver() {
                @Override
                public void notify(Entity[] entities) {
                    if (entities != null && entities.length > 0) {
                        Card card = entities[0].getComponent(Card.class);
                        Touch touch = entities[0].getComponent(Touch.class);
                        if (card != null && touch.state == Touch.State.CLICK) {
                            listCardSelected = cardHandlerSystem.getSelectedCards();
                            // if card suggestion is available and user click on card
                            if (resultSuggest != null && resultSuggest.size() > 0) {
                                int count = 0;
                                for (int i = 0; i < listCardSelected.size(); i++) {
                                    if (resultSuggest.contains(listCardSelected.get(i))) {
                                        count++;
                                    }
                                }
                                // All selected cards belong to the suggestion, which also holds
                                // when nothing is selected. The whole suggestion is then selected
                                // and used up, so the next click goes to suggetsSelectedCard.
                                if (count == listCardSelected.size()) {
                                    cardHandlerSystem.selectCards(resultSuggest);
                                    resultSuggest.clear();
                                    return;
                                }
                            }

                            suggetsSelectedCard(listCardSelected, card.value);
                        }
                    }
                }
            };
            cardHandlerSystem.registerClickedObserver(cardObserver);
        }
    }

    /**
     * Shows a seat's money result as animated numbers. index 0 to 3 picks the screen spot, and any
     * other index shows nothing. Positive money uses yellow digits, zero or less dark ones.
     */
    private void createNumberResult(int index, long money, String name) {
        String number = "dark_number";
        if (money > 0)
            number = "yellow_number";
        Entity result = null;
        if (index == 0) {
            if (seat == caculateSeat) {
                // Amounts of 1000 or more are anchored near the screen edge and justified toward
                // it, so longer text stays on screen. Smaller amounts are centred.
                if (Math.abs(money) < 1000) {
                    result = EntityFactory.createNumbers(world, 46, 420, 3, name, number, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
                } else {
                    result = EntityFactory.createNumbers(world, 10, 420, 3, name, number, com.zalnerex.hd.casino.components.Number.Justification.LEFT);
                }
            } else
                result = EntityFactory.createNumbers(world, 480, 420, 3, name, number, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
            Position position = result.getComponent(Position.class);
            if (position != null && result != null) {
                EntityUtils.tweeningPosition(result, position.x, position.y, 0, -90, 0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
                EntityUtils.tweeningNumbers(result, 1, -1, 2, 0.5f, Easing.Type.Linear);
                result.addToWorld();
            }

        } else if (index == 1) {
            if (Math.abs(money) < 1000) {
                result = EntityFactory.createNumbers(world, 746, 240, 3, name, number, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
            } else {
                result = EntityFactory.createNumbers(world, Game.VIRTUAL_WIDTH - 10, 240, 3, name, number, com.zalnerex.hd.casino.components.Number.Justification.RIGHT);
            }
            Position position = result.getComponent(Position.class);
            EntityUtils.tweeningPosition(result, position.x, position.y, 0, -90, 0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
            EntityUtils.tweeningNumbers(result, 1, -1, 2, 0.5f, Easing.Type.Linear);
            result.addToWorld();
        } else if (index == 2) {
            result = EntityFactory.createNumbers(world, 480, 43, 3, name, number, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
            Position position = result.getComponent(Position.class);
            // This seat's numbers move +55 on y, where the other seats move -90.
            EntityUtils.tweeningPosition(result, position.x, position.y, 0, 55, 0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
            EntityUtils.tweeningNumbers(result, 1, -1, 2, 0.5f, Easing.Type.Linear);
            result.addToWorld();
        } else if (index == 3) {
            if (Math.abs(money) < 1000) {
                result = EntityFactory.createNumbers(world, 56, 240, 3, name, number, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
            } else {
                result = EntityFactory.createNumbers(world, 10, 240, 3, name, number, com.zalnerex.hd.casino.components.Number.Justification.LEFT);
            }
            Position position = result.getComponent(Position.class);
            EntityUtils.tweeningPosition(result, position.x, position.y, 0, -90, 0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
            EntityUtils.tweeningNumbers(result, 1, -1, 2, 0.5f, Easing.Type.Linear);
            result.addToWorld();
        }
    }


    private int seat;
    private int caculateSeat;
}
