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
 * Game state that picks cards from the remaining hand to beat the cards last played, and shows win
 * or loss amounts. Card values are read as rank = value % 13 and suit index = value / 13. Rank 1
 * beats every other rank, rank 0 comes next, and the remaining ranks rank by value. Between equal
 * ranks, the smaller value / 13 wins.
 */
public class TLMNGameState extends GameState {
    /**
     * Card values of the hand that every check method searches, in list order.
     */
    private List<Integer> cardRemainEntity;
    private List<Entity> result;

    private SystemObserver cardObserver;
    private List<Integer> listCardSelected;
    private Image arrow;
    /**
     * Current suggestion. The click observer selects it as a whole and then empties it.
     */
    private List<Integer> resultSuggest;
    private int caculateSeat;
    private int seat;
    private TouchedCardHandlerSystem cardHandlerSystem;
    List<Integer> temp;

    /**
     * Shows the amount text bouns at the spot for typeRank 0 to 3; any other typeRank shows
     * nothing. money only picks the colour and layout.
     */
    private void createNumberResult(int typeRank, long money, String bouns) {
        String color;
        // Zero counts as a loss and gets the dark colour.
        if (money > 0) {
            color = "yellow_number";
        } else {
            color = "dark_number";
        }

        if (typeRank == 0) {
            Entity numbersEntity;
            if (seat == caculateSeat) {
                // Up to three digits are centred on a fixed x. Larger amounts are anchored 10
                // units in from the screen edge, so the longer text grows inward.
                if (Math.abs(money) < 1000) {
                    numbersEntity =
                            EntityFactory.createNumbers(world, 46f, 420f, 3f, bouns, color,
                                    com.zalnerex.hd.casino.components.Number.Justification.CENTER);
                } else {
                    numbersEntity =
                            EntityFactory.createNumbers(world, 10f, 420f, 3, bouns, color,
                                    com.zalnerex.hd.casino.components.Number.Justification.LEFT);
                }
            } else {
                numbersEntity =
                        EntityFactory.createNumbers(world, 480, 420, 3f, bouns, color,
                                com.zalnerex.hd.casino.components.Number.Justification.CENTER);
            }
            Position position = numbersEntity.getComponent(Position.class);
            if (position != null && numbersEntity != null) {
                EntityUtils.tweeningPosition(numbersEntity, position.x, position.y, 0f, -90f, 0, 0, 0.2f, 0.2f,
                        Easing.Type.Linear, Easing.Type.Linear);
                EntityUtils.tweeningNumbers(numbersEntity, 1f, -1f, 2f, 0.5f, Easing.Type.Linear);
                numbersEntity.addToWorld();
            }
        } else if (typeRank == 1) {
            Entity numbersEntity;
            if (Math.abs(money) < 1000) {
                numbersEntity = EntityFactory.createNumbers(world, 746f, 240f, 3f, bouns, color,
                        com.zalnerex.hd.casino.components.Number.Justification.CENTER);
            } else {
                numbersEntity = EntityFactory.createNumbers(world, Game.VIRTUAL_WIDTH - 10, 240f, 3f, bouns, color,
                        com.zalnerex.hd.casino.components.Number.Justification.RIGHT);
            }
            Position position = numbersEntity.getComponent(Position.class);
            EntityUtils.tweeningPosition(numbersEntity, position.x, position.y, 0f, -90f, 0, 0, 0.2f, 0.2f,
                    Easing.Type.Linear, Easing.Type.Linear);
            EntityUtils.tweeningNumbers(numbersEntity, 1f, -1f, 2f, 0.5f, Easing.Type.Linear);
            numbersEntity.addToWorld();
        } else if (typeRank == 2) {
            Entity numbersEntity =
                    EntityFactory.createNumbers(world, 480f, 43f, 3f, bouns, color,
                            com.zalnerex.hd.casino.components.Number.Justification.CENTER);
            Position position = numbersEntity.getComponent(Position.class);
            // The bottom spot at y 43 uses 55 here, where the other spots use -90.
            EntityUtils.tweeningPosition(numbersEntity, position.x, position.y, 0f, 55f, 0, 0, 0.2f, 0.2f,
                    Easing.Type.Linear, Easing.Type.Linear);
            EntityUtils.tweeningNumbers(numbersEntity, 1f, -1f, 2f, 0.5f, Easing.Type.Linear);
            numbersEntity.addToWorld();
        } else if (typeRank == 3) {
            Entity numbersEntity;
            if (Math.abs(money) < 1000) {
                numbersEntity =
                        EntityFactory.createNumbers(world, 56f, 240f, 3f, bouns, color,
                                com.zalnerex.hd.casino.components.Number.Justification.CENTER);
            } else {
                numbersEntity =
                        EntityFactory.createNumbers(world, 10f, 240F, 3f, bouns, color,
                                com.zalnerex.hd.casino.components.Number.Justification.LEFT);
            }
            Position position = numbersEntity.getComponent(Position.class);
            EntityUtils.tweeningPosition(numbersEntity, position.x, position.y, 0f, -90f, 0, 0, 0.2f, 0.2f,
                    Easing.Type.Linear, Easing.Type.Linear);
            EntityUtils.tweeningNumbers(numbersEntity, 1f, -1f, 2f, 0.5f, Easing.Type.Linear);
            numbersEntity.addToWorld();
        }
    }

    /**
     * Expects cardsFight ordered with the lowest rank first and the highest last, with equal ranks
     * next to each other. Whether the first two ranks match decides if a set or a run was played.
     */
    private void suggestionCard(List<Integer> cardsFight) {
        List<Integer> resultSuggets = new ArrayList<>();
        switch (cardsFight.size()) {
            case 1:
                // A single card is answered by its rank: rank 0, rank 1, or any lower rank.
                switch (cardsFight.get(0) % 13) {
                    case 0:
                        for (int i = 0; i < cardRemainEntity.size(); i++) {
                            // && binds tighter than ||, so this takes the first rank-0 card with a
                            // smaller suit index, or any rank-1 card.
                            if (cardRemainEntity.get(i) % 13 == 0
                                    && cardRemainEntity.get(i) / 13 < cardsFight.get(0) / 13
                                    || cardRemainEntity.get(i) % 13 == 1) {
                                resultSuggets.add(cardRemainEntity.get(i));
                                break;
                            }
                        }
                        break;
                    // A rank-1 single is answered first by four of a kind, then by three
                    // consecutive pairs, and only then by a rank-1 card with a smaller suit index.
                    case 1: {
                        List<Integer> temp = checkTuquy(-1, false);
                        if (temp != null) {
                            resultSuggets.addAll(temp);
                        } else {
                            temp = checkDoiThong(3, 2, -1);
                            if (temp != null) {
                                resultSuggets.addAll(temp);
                            } else {
                                for (int i = 0; i < cardRemainEntity.size(); i++) {
                                    if (cardRemainEntity.get(i) % 13 == 1
                                            && cardRemainEntity.get(i) / 13 < cardsFight.get(0) / 13) {
                                        resultSuggets.add(cardRemainEntity.get(i));
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                    default: {
                        // 77 marks "nothing chosen yet" and is always tested with == before any
                        // rank test. As a rank it would read 77 % 13 = 12, which would otherwise
                        // pass as a real card.
                        int tempResult = 77;
                        for (int i = 0; i < cardRemainEntity.size(); i++) {
                            if (cardRemainEntity.get(i) % 13 == 1) {
                                if (tempResult == 77) {
                                    tempResult = cardRemainEntity.get(i);
                                }
                            } else if (cardRemainEntity.get(i) % 13 == 0) {
                                if (tempResult == 77 || tempResult % 13 == 1) {
                                    tempResult = cardRemainEntity.get(i);
                                }
                            } else {
                                // The same rank with a smaller suit index is the lowest possible
                                // beat, so it is always taken.
                                if (cardRemainEntity.get(i) % 13 == cardsFight.get(0) % 13) {
                                    if (cardRemainEntity.get(i) / 13 < cardsFight.get(0) / 13) {
                                        tempResult = cardRemainEntity.get(i);
                                    }
                                } else if (cardRemainEntity.get(i) % 13 > cardsFight.get(0) % 13) {
                                    if (tempResult == 77) {
                                        tempResult = cardRemainEntity.get(i);
                                    } else {
                                        if (tempResult % 13 == 0 || tempResult % 13 == 1
                                                || tempResult % 13 > cardRemainEntity.get(i) % 13) {
                                            tempResult = cardRemainEntity.get(i);
                                        }
                                    }
                                }
                            }
                        }
                        if (tempResult != 77) {
                            resultSuggets.add(tempResult);
                        }
                    }
                    break;
                }
                break;
            case 2:
                switch (cardsFight.get(0) % 13) {
                    // A rank-1 pair is answered by a higher rank-1 pair, then four of a kind, then
                    // three consecutive pairs.
                    case 1: {
                        List<Integer> temp = checkDoi(1);
                        if (temp != null) {
                            resultSuggets.addAll(temp);
                        } else {
                            temp = checkTuquy(-1, false);
                            if (temp != null) {
                                resultSuggets.addAll(temp);
                            } else {
                                temp = checkDoiThong(3, 2, -1);
                                if (temp != null) {
                                    resultSuggets.addAll(temp);
                                }
                            }
                        }
                    }
                    break;
                    default:
                        List<Integer> temp = checkDoi(cardsFight.get(0) % 13);
                        if (temp != null) {
                            resultSuggets.addAll(temp);
                        }
                        break;
                }
                break;
            case 3:
                if (cardsFight.get(0) % 13 == cardsFight.get(1) % 13) {
                    List<Integer> temp = checkVenh3(cardsFight.get(0) % 13);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    }
                } else {
                    List<Integer> temp = checkDay(3, cardsFight.get(0) % 13, cardsFight.get(2) % 13,
                            cardsFight.get(2) / 13);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    }
                }
                break;
            case 4:
                // Four of one rank is answered by a higher four of a kind, else by four
                // consecutive pairs.
                if (cardsFight.get(0) % 13 == cardsFight.get(1) % 13) {
                    List<Integer> temp = checkTuquy(cardsFight.get(0) % 13, false);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    } else {
                        temp = checkDoiThong(4, 2, -1);
                        if (temp != null) {
                            resultSuggets.addAll(temp);
                        }
                    }
                } else {
                    List<Integer> temp = checkDay(4, cardsFight.get(0) % 13, cardsFight.get(3) % 13,
                            cardsFight.get(3) / 13);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    }
                }
                break;
            case 6:
                // Six cards starting with a pair are three consecutive pairs. They are answered by
                // four of a kind, a higher run of three pairs, or four pairs, in that order.
                if (cardsFight.get(0) % 13 == cardsFight.get(1) % 13) {
                    List<Integer> temp = checkTuquy(-1, false);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    } else {
                        temp = checkDoiThong(3, cardsFight.get(0) % 13, cardsFight.get(5) / 13);
                        if (temp != null) {
                            resultSuggets.addAll(temp);
                        } else {
                            temp = checkDoiThong(4, 2, -1);
                            if (temp != null) {
                                resultSuggets.addAll(temp);
                            }
                        }
                    }
                } else {
                    List<Integer> temp = checkDay(6, cardsFight.get(0) % 13, cardsFight.get(5) % 13,
                            cardsFight.get(5) / 13);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    }
                }
                break;
            case 8:
                if (cardsFight.get(0) % 13 == cardsFight.get(1) % 13) {
                    List<Integer> temp = checkDoiThong(4, cardsFight.get(0) % 13, cardsFight.get(7) / 13);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    } else {
                        temp = checkDay(8, cardsFight.get(0) % 13, cardsFight.get(7) % 13, cardsFight.get(7) / 13);
                        if (temp != null) {
                            resultSuggets.addAll(temp);
                        }
                    }
                } else {
                    List<Integer> temp = checkDay(8, cardsFight.get(0) % 13, cardsFight.get(7) % 13,
                            cardsFight.get(7) / 13);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    }
                }
                break;
            default:
                // Sizes 5, 7 and above 8 are treated as runs. An empty cardsFight skips the search
                // and leads to the arrow.
                if (cardsFight.size() > 0) {
                    List<Integer> temp = checkDay(cardsFight.size(), cardsFight.get(0) % 13,
                            cardsFight.get(cardsFight.size() - 1) % 13, cardsFight.get(cardsFight.size() - 1) / 13);
                    if (temp != null) {
                        resultSuggets.addAll(temp);
                    }
                }
                break;
        }
        // A non-empty result replaces the previous suggestion.
        if (resultSuggets != null && resultSuggets.size() > 0) {
            resultSuggest.clear();
            resultSuggest.addAll(resultSuggets);
        } else {
            arrow.setVisible(true);
            arrow.setPosition(65f, 405);
            // Clearing first keeps repeat calls from stacking forever-actions. The moveTo targets
            // read the position just set, so the arrow bounces between y 405 and 415.
            arrow.clearActions();
            arrow.addAction(Actions.forever(Actions.sequence(Actions.moveTo(arrow.getX(), arrow.getY() + 10, 0.15f),
                    Actions.delay(0.1f), Actions.moveTo(arrow.getX(), arrow.getY(), 0.15f), Actions.delay(0.1f))));
        }
        showSuggest();
    }

    /**
     * Finds four cards of one rank. With numberDe -1, any rank will do. With chat false, the rank
     * must be 1, 0 or above numberDe. With chat true, the rank must equal numberDe. Returns null
     * if none fits.
     */
    private List<Integer> checkTuquy(int numberDe, boolean chat) {
        List<Integer> result = new ArrayList<>();
        if (cardRemainEntity.size() >= 4) {
            // Only later cards are counted. The count therefore reaches 4 only at the first card
            // of a rank in list order, which is why the last card never needs its own pass.
            for (int i = 0; i < cardRemainEntity.size() - 1; i++) {
                if (result != null && result.size() > 0) {
                    result.clear();
                }
                int countTuQuy = 1;
                for (int j = i + 1; j < cardRemainEntity.size(); j++) {
                    if (cardRemainEntity.get(i) % 13 == cardRemainEntity.get(j) % 13) {
                        countTuQuy++;
                    }
                }
                if (countTuQuy == 4) {
                    if (numberDe == -1) {
                        result.add(cardRemainEntity.get(i));
                        for (int j = i + 1; j < cardRemainEntity.size(); j++) {
                            if (cardRemainEntity.get(i) % 13 == cardRemainEntity.get(j) % 13) {
                                result.add(cardRemainEntity.get(j));
                            }
                        }
                        return result;
                    } else if (!chat) {
                        result.add(cardRemainEntity.get(i));
                        if (cardRemainEntity.get(i) % 13 == 1 || cardRemainEntity.get(i) % 13 == 0 ||
                                cardRemainEntity.get(i) % 13 > numberDe) {
                            for (int j = i + 1; j < cardRemainEntity.size(); j++) {
                                if (cardRemainEntity.get(i) % 13 == cardRemainEntity.get(j) % 13) {
                                    result.add(cardRemainEntity.get(j));
                                }
                            }
                            return result;
                        }
                    } else if (chat) {
                        result.add(cardRemainEntity.get(i));
                        if (cardRemainEntity.get(i) % 13 == numberDe) {
                            for (int j = i + 1; j < cardRemainEntity.size(); j++) {
                                if (cardRemainEntity.get(i) % 13 == cardRemainEntity.get(j) % 13) {
                                    result.add(cardRemainEntity.get(j));
                                }
                            }
                            return result;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Finds numMin consecutive pairs, i.e. numMin * 2 cards, starting from a rank other than 1 and
     * at most 11. Returns null if none is found.
     */
    private List<Integer> checkDoiThong(int numMin, int minNumberCard, int chat) {
        List<Integer> result = new ArrayList<>();
        if (cardRemainEntity.size() >= numMin * 2) {
            for (int i = 0; i < cardRemainEntity.size(); i++) {
                if (cardRemainEntity.get(i) % 13 != 1) {
                    if (cardRemainEntity.get(i) >= minNumberCard) {
                        if (result != null && result.size() > 0) {
                            result.clear();
                        }
                        if (cardRemainEntity.get(i) % 13 <= 11) {
                            result.add(cardRemainEntity.get(i));
                            // A single pass in list order. A pair mate or the next rank is picked
                            // up only if it appears after the card it must follow.
                            for (int j = 0; j < cardRemainEntity.size(); j++) {
                                if (result.size() % 2 == 1) {
                                    if (cardRemainEntity.get(j) % 13 == result.get(result.size() - 1) % 13 &&
                                            cardRemainEntity.get(j) / 13 != result.get(result.size() - 1) / 13) {
                                        result.add(cardRemainEntity.get(j));
                                    }
                                } else {
                                    // Rank 12 is followed by rank 0. Rank 1 never joins a run,
                                    // because 1 - 1 = 0 cannot follow a card that is already in
                                    // the run.
                                    if ((cardRemainEntity.get(j) % 13 == 0 &&
                                            result.get(result.size() - 1) % 13 == 12) ||
                                            cardRemainEntity.get(j) % 13 - 1 == result.get(result.size() - 1) % 13) {
                                        result.add(cardRemainEntity.get(j));
                                    }
                                }
                                // Returns once numMin * 2 cards are collected, if the start rank
                                // differs from minNumberCard, a card of the last pair has suit
                                // index 0, or chat is -1. With -1, the first full run is accepted.
                                if (result.size() == numMin * 2 && (result.get(0) % 13 != minNumberCard ||
                                        result.get(result.size() - 1) / 13 == 0 ||
                                        result.get(result.size() - 2) / 13 == 0 || chat == -1)) {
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
     * Finds three cards of one rank that beat a triple of rank mePham. Returns null if there are
     * none.
     */
    private List<Integer> checkVenh3(int mePham) {
        List<Integer> result = new ArrayList<>();
        if (cardRemainEntity.size() >= 3) {
            for (int i = 0; i < cardRemainEntity.size(); i++) {
                {
                    if (result.size() > 0) {
                        result.clear();
                    }
                    // No triple beats rank 1, so the search ends at once.
                    if (mePham == 1) {
                        return null;
                    } else if (mePham == 0) {
                        if (cardRemainEntity.get(i) % 13 == 1) {
                            result.add(cardRemainEntity.get(i));
                            for (int j = 0; j < cardRemainEntity.size(); j++) {
                                if (cardRemainEntity.get(i) % 13 == cardRemainEntity.get(j) % 13 && j != i) {
                                    result.add(cardRemainEntity.get(j));
                                }
                                if (result.size() == 3) {
                                    return result;
                                }
                            }
                        }
                    } else if (cardRemainEntity.get(i) % 13 == 1 || cardRemainEntity.get(i) % 13 == 0 ||
                            cardRemainEntity.get(i) % 13 > mePham) {
                        result.add(cardRemainEntity.get(i));
                        for (int j = 0; j < cardRemainEntity.size(); j++) {
                            if (cardRemainEntity.get(i) % 13 == cardRemainEntity.get(j) % 13 && j != i) {
                                result.add(cardRemainEntity.get(j));
                            }
                            if (result.size() == 3) {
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
     * Finds a pair that beats a pair of rank mePham. Returns null if there is none.
     */
    private List<Integer> checkDoi(int mePham) {
        List<Integer> result = new ArrayList<>();
        if (cardRemainEntity.size() >= 2) {
            for (int i = 0; i < cardRemainEntity.size() - 1; i++) {
                if (cardRemainEntity.get(i) % 13 == 1 || cardRemainEntity.get(i) % 13 == 0 ||
                        cardRemainEntity.get(i) % 13 >= mePham) {
                    if (result != null && result.size() > 0) {
                        result.clear();
                    }
                    result.add(cardRemainEntity.get(i));
                    for (int j = 0; j < cardRemainEntity.size(); j++) {
                        if (cardRemainEntity.get(i) % 13 == cardRemainEntity.get(j) % 13 && i != j) {
                            // A pair of the same rank wins only if one of its cards has suit index
                            // 0.
                            if (cardRemainEntity.get(i) % 13 == mePham) {
                                if (cardRemainEntity.get(i) / 13 == 0 || cardRemainEntity.get(j) / 13 == 0) {
                                    result.add(cardRemainEntity.get(j));
                                    return result;
                                }
                            } else {
                                // Only a rank-1 pair beats rank 0. For mePham 1, only the
                                // same-rank case above can succeed.
                                if (mePham == 0) {
                                    if (cardRemainEntity.get(i) % 13 == 1) {
                                        result.add(cardRemainEntity.get(j));
                                        return result;
                                    }
                                } else {
                                    if (mePham != 1 && (cardRemainEntity.get(i) % 13 == 0 ||
                                            cardRemainEntity.get(i) % 13 == 1
                                            || cardRemainEntity.get(i) % 13 > mePham)) {
                                        result.add(cardRemainEntity.get(j));
                                        return result;
                                    }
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
     * Finds sumCard cards of consecutive ranks, starting at rank numberMin or above, whose top
     * card beats numberMax. Returns null if none is found.
     */
    private List<Integer> checkDay(int sumCard, int numberMin, int numberMax, int chatThang) {
        List<Integer> result = new ArrayList<>();
        if (cardRemainEntity.size() >= sumCard) {
            for (int i = 0; i < cardRemainEntity.size(); i++) {
                if (result != null && result.size() > 0) {
                    result.clear();
                }
                if (cardRemainEntity.get(i) % 13 >= numberMin) {
                    result.add(cardRemainEntity.get(i));
                    for (int j = 0; j < cardRemainEntity.size(); j++) {
                        // Rank-1 cards never extend a run.
                        if (cardRemainEntity.get(j) % 13 == 1) {
                            continue;
                        }
                        if (i != j) {
                            if (cardRemainEntity.get(j) % 13 == 0 && result.get(result.size() - 1) % 13 == 12) {
                                result.add(cardRemainEntity.get(j));
                            } else if (result.get(result.size() - 1) % 13 + 1 == cardRemainEntity.get(j) % 13) {
                                result.add(cardRemainEntity.get(j));
                            }
                        }
                        if (result.size() == sumCard) {
                            // If the top rank ties numberMax, its suit index must be below
                            // chatThang. Otherwise the top card is dropped and the scan keeps
                            // looking for a replacement.
                            if (result.get(result.size() - 1) % 13 == numberMax) {
                                if (result.get(result.size() - 1) / 13 < chatThang) {
                                    return result;
                                } else {
                                    result.remove(result.size() - 1);
                                }
                            } else if (result.get(result.size() - 1) % 13 == 0
                                    || result.get(result.size() - 1) % 13 > numberMax) {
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
     * Keeps exactly one click observer on the card handler and replaces the one from the last
     * call.
     */
    private void showSuggest() {
        if (cardObserver != null) {
            cardHandlerSystem.removeClickedObserver(cardObserver);
        }
        // With no cards left, no observer is registered.
        if (cardRemainEntity.size() > 0) {
            cardObserver = new SystemObserver() {
                @Override
                public void notify(Entity[] entities) {
                    if (entities != null && entities.length > 0) {
                        Card card = entities[0].getComponent(Card.class);
                        Touch touch = entities[0].getComponent(Touch.class);
                        if (card != null && touch.state == Touch.State.CLICK) {
                            listCardSelected = cardHandlerSystem.getSelectedCards();
                            if (resultSuggest != null && resultSuggest.size() > 0) {
                                // An empty selection gives a count of 0 that equals size 0, so it
                                // also selects the whole suggestion.
                                int countNumberEquals = 0;
                                for (int i = 0; i < listCardSelected.size(); i++) {
                                    if (resultSuggest.contains(listCardSelected.get(i))) {
                                        countNumberEquals++;
                                    }
                                }
                                // all selected cards belong to the suggestion: select the whole suggestion
                                if (countNumberEquals == listCardSelected.size()) {
                                    cardHandlerSystem.selectCards(resultSuggest);
                                    // Emptying the suggestion sends later clicks to
                                    // suggetsSelectedCard.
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
}
