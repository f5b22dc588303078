package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.zalnerex.hd.casino.components.Card;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.EntityFactory;
import com.zalnerex.hd.casino.core.EntityUtils;
import com.zalnerex.hd.casino.core.TienlenConfig;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.utils.StateLoader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class SamGameState extends GameState {

    private Entity[] charCard;

    private List<Integer> cardRemainEntity;

    private Label[] cardRemainLabel;
    private WeakHashMap<Integer, Entity> cardFight, cardByValue;

    private TextButton boluotButton, danhButton;

    private Entity[] users;
    private int seat, turn, caculateSeat;
    private int playingDuration;

    private Image arrow;

    private Table boluot;

    private Table baoTable;
    private Table[] countCard;

    private Table baoSamTable;
    private Table[] huySamTable;
    private List<Integer> listFightCard;
    private int[] soBaiDanh;
    private int[] cardRemain;
    private BitmapFont font13;
    private List<Integer> resultSuggest;
    private Sound fightCardSound;

    private void fightCard(List<Integer> cards, int seat) {
        // Dims every card already on the table to half brightness. This runs before the new cards
        // are put into cardFight, so only earlier plays are dimmed.
        Iterator<Map.Entry<Integer, Entity>> it2 = cardFight.entrySet().iterator();
        while (it2.hasNext()) {
            Map.Entry<Integer, Entity> pairs = it2.next();
            Card c = pairs.getValue().getComponent(Card.class);
            if (c != null) {
                c.brightness = 0.5f;
            }
        }
        if (Config.SOUND) {
            fightCardSound.play();
        }
        // Maps the absolute seat to a screen slot counted from caculateSeat. Adding 4 keeps the
        // result non-negative for seats 0 to 3: seat 1 with caculateSeat 3 gives (1 - 3 + 4) % 4 =
        // 2.
        int index = (seat - caculateSeat + 4) % 4;
        if (index == 0) {
            // The local player's cards already exist as hand entities in cardByValue. Each played
            // card is recreated at its hand position and the hand entity is deleted. Other
            // players' cards at slot 0 are spawned at a fixed point instead.
            if (this.seat == seat) {
                cardRemain[index] -= cards.size();
                for (int i = 0; i < cards.size(); i++) {
                    Entity e = cardByValue.get(cards.get(i));
                    // A value that is not in cardByValue is skipped, and no table entity is
                    // created for it.
                    if (e != null) {
                        Position p = e.getComponent(Position.class);
                        Entity en = EntityFactory.createCard(world, p.x, p.y,
                                cards.get(i), false, -1f, 1f,
                                Card.Group.BAI_DANH);
                        Position po = en.getComponent(Position.class);
                        Card ca = en.getComponent(Card.class);
                        // The tween takes deltas, so the target minus the current position is
                        // passed. Each played card sits 20 px right of the previous one: with
                        // soBaiDanh[0] at 2 the card lands at x = 350, y = 250.
                        EntityUtils.tweeningPosition(en, po.x, po.y,
                                soBaiDanh[0] * 20 + 310 - po.x, 250 - po.y, 0f,
                                0f, 0.08f, 0.08f, TienlenConfig.TWEENING1,
                                TienlenConfig.TWEENING1);
                        EntityUtils.tweeningCard(en, ca.scale,
                                0.6f - ca.scale, 0, 0.08f,
                                TienlenConfig.TWEENING1);
                        // Runs after p was read, because it removes the hand entity whose position
                        // was used as the start point.
                        deleteCard(cards.get(i));
                        en.addToWorld();
                        cardFight.put(cards.get(i), en);
                        soBaiDanh[0]++;
                        // cards.get(i) is an Integer, so this calls remove(Object) and drops the
                        // card by value, not by index.
                        cardRemainEntity.remove(cards.get(i));
                    }
                }
            } else {
                cardRemain[index] -= cards.size();
                cardRemainLabel[index].setText("" + cardRemain[index]);

                // Once the count falls to a single digit, the label moves to a fixed position for
                // this slot.
                if (cardRemain[index] < 10) {
                    cardRemainLabel[index].setPosition(368, 425);
                }
                for (int i = 0; i < cards.size(); i++) {
                    Entity e = EntityFactory.createCard(world, 340, 425,
                            cards.get(i), false, -1f,
                            0.6f, Card.Group.BAI_DANH);
                    Position p = e.getComponent(Position.class);
                    EntityUtils.tweeningPosition(e, p.x, p.y,
                            soBaiDanh[0] * 20 + 310 - p.x, 250 - p.y, 0f, 0f,
                            0.08f, 0.08f, TienlenConfig.TWEENING1,
                            TienlenConfig.TWEENING1);
                    e.addToWorld();
                    cardFight.put(cards.get(i), e);
                    soBaiDanh[0]++;
                }
            }
        } else if (index == 1) {
            cardRemain[index] -= cards.size();
            cardRemainLabel[index].setText("" + cardRemain[index]);
            if (cardRemain[index] < 10) {
                cardRemainLabel[index].setPosition(642, 230);
            }
            for (int i = 0; i < cards.size(); i++) {
                Entity e = EntityFactory.createCard(world, 630, 195,
                        cards.get(i), false, -1f, 0.6f,
                        Card.Group.BAI_DANH);
                Position p = e.getComponent(Position.class);
                EntityUtils.tweeningPosition(e, p.x, p.y,
                        soBaiDanh[1] * 20 + 410 - p.x, 195 - p.y, 0f, 0f, 0.08f,
                        0.08f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                e.addToWorld();
                cardFight.put(cards.get(i), e);
                soBaiDanh[1]++;
            }
        } else if (index == 2) {
            cardRemain[index] -= cards.size();
            cardRemainLabel[index].setText("" + cardRemain[index]);
            if (cardRemain[index] < 10) {
                cardRemainLabel[index].setPosition(368, 30);
            }
            for (int i = 0; i < cards.size(); i++) {
                Entity e = EntityFactory.createCard(world, 340, 0,
                        cards.get(i), false, -1f, 0.6f,
                        Card.Group.BAI_DANH);
                Position p = e.getComponent(Position.class);
                EntityUtils.tweeningPosition(e, p.x, p.y,
                        soBaiDanh[2] * 20 + 305 - p.x, 125 - p.y, 0f, 0f, 0.08f,
                        0.08f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                e.addToWorld();
                cardFight.put(cards.get(i), e);
                soBaiDanh[2]++;
            }
        } else if (index == 3) {
            cardRemain[index] -= cards.size();
            cardRemainLabel[index].setText("" + cardRemain[index]);
            if (cardRemain[index] < 10) {
                cardRemainLabel[index].setPosition(135, 230);
            }
            for (int i = 0; i < cards.size(); i++) {
                Entity e = EntityFactory.createCard(world, 95, 195,
                        cards.get(i), false, -1f, 0.6f,
                        Card.Group.BAI_DANH);
                Position p = e.getComponent(Position.class);
                EntityUtils.tweeningPosition(e, p.x, p.y,
                        soBaiDanh[3] * 20 + 180 - p.x, 195 - p.y, 0f, 0f, 0.08f,
                        0.08f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                e.addToWorld();
                cardFight.put(cards.get(i), e);
                soBaiDanh[3]++;
            }
        }
        // An empty hand hides its count label and removes that slot's charCard entity. The null
        // check makes a repeated call a no-op.
        if (cardRemain[index] == 0) {
            cardRemainLabel[index].setVisible(false);
            if (charCard[index] != null) {
                charCard[index].deleteFromWorld();
                charCard[index] = null;
            }
        }
    }

    /**
     * Passes the turn to newTurn; enables the local controls when it is this player's turn.
     */
    private void nextTurn(int newTurn, int canSkip) {
        // The play button is always dimmed first. It is restored only when the new turn belongs to
        // the local seat.
        danhButton.setColor(1f, 1f, 1f, 0.2f);
        // If no user occupies newTurn, nothing else changes, including turn.
        if (users[newTurn] != null) {
            // All four timers are cleared before the new one starts, so only one timer runs at a
            // time.
            for (int i = 0; i < 4; i++) {
                setTimerToPlayer(i, 0);
            }
            setTimerToPlayer(newTurn, playingDuration);
            turn = newTurn;
            if (seat == newTurn) {
                // With canSkip 1 the player may pass, so the pass button is lit and suggestions
                // are built against the cards on the table. Otherwise the table list is cleared
                // and the player leads freely.
                if (canSkip == 1) {
                    boluotButton.setColor(1f, 1f, 1f, 1f);
                    suggestionCard(listFightCard);

                } else {
                    listFightCard.clear();
                    showSuggestFight();
                }
                danhButton.setColor(1f, 1f, 1f, 1f);
            }
        }
    }

    /**
     * Does nothing when the value has no entity.
     */
    private void deleteCard(int value) {
        if (cardByValue.get(value) != null) {
            cardByValue.get(value).deleteFromWorld();
            cardByValue.remove(value);
        }
    }

    private void showBoluot(int seat) {
        int index = (seat - caculateSeat + 4) % 4;
        float x, y;
        if (users[seat] != null && users[seat].getComponent(Position.class) != null) {
            // Slot 2 shows the label 100 px above the avatar; every other slot shows it 20 px
            // below.
            if (index == 2) {
                x = users[seat].getComponent(Position.class).x + 8;
                y = users[seat].getComponent(Position.class).y + 100;
            } else {
                x = users[seat].getComponent(Position.class).x + 8;
                y = users[seat].getComponent(Position.class).y - 20;
            }
            boluot.setPosition(x, y);
            // Clearing first makes a repeated call restart the sequence instead of queueing behind
            // it.
            boluot.clearActions();
            // Fades in over 0.2 s, pops to scale 1, holds for 2 s, then fades out over 0.3 s. The
            // final scaleBy(-1, -1) returns the scale from 1 to 0, ready for the next call.
            boluot.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.2f, Interpolation.fade),
                    Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut), Actions.delay(2.0f), Actions.alpha(1), Actions.alpha(0, 0.3f, Interpolation.fade),
                    Actions.scaleBy(-1, -1)));

        }
    }

    private void showBao(int seat) {
        int index = (seat - caculateSeat + 4) % 4;
        float x, y;
        if (users[seat] != null && users[seat].getComponent(Position.class) != null) {
            if (index == 2) {
                x = users[seat].getComponent(Position.class).x + 16;
                y = users[seat].getComponent(Position.class).y + 100;
            } else {
                x = users[seat].getComponent(Position.class).x + 16;
                y = users[seat].getComponent(Position.class).y - 20;
            }
            baoTable.setPosition(x, y);
            baoTable.clearActions();
            // Same sequence as the pass label, but held for 4 s.
            baoTable.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.2f, Interpolation.fade),
                    Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut), Actions.delay(4.0f), Actions.alpha(1), Actions.alpha(0, 0.3f, Interpolation.fade),
                    Actions.scaleBy(-1, -1)));

        }
    }

    private void showHuySam(int seat) {
        int index = (seat - caculateSeat + 4) % 4;
        float x = 0, y = 0;
        if (users[seat] != null && users[seat].getComponent(Position.class) != null) {

            if (index == 0) {

                // Slot 0 has two positions, chosen by whether the local seat is the seat the
                // layout is counted from.
                if (this.seat == caculateSeat) {
                    x = 16;
                    y = 318;
                } else {
                    x = TienlenConfig.player_0_x + 6;
                    y = 360;

                }

            } else if (index == 1) {
                x = 718;
                y = 180;

            } else if (index == 3) {
                x = 17;
                y = 180;

            } else if (index == 2) {
                x = TienlenConfig.player_2_x + 66;
                y = 100;

            }
            huySamTable[index].setVisible(true);
            huySamTable[index].setPosition(x, y);
            huySamTable[index].clearActions();
            // This sequence has no fade-out and ends at scale 1, so the label stays until
            // inviHuySam hides it.
            huySamTable[index].addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.2f, Interpolation.fade),
                    Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut)));

        }
    }

    private void inviHuySam(int seat) {
        // Indexes huySamTable with the seat exactly as passed in.
        huySamTable[seat].setVisible(false);
    }

    private void showBaoSam(int seat) {
        int index = (seat - caculateSeat + 4) % 4;
        float x = 0, y = 0;
        if (users[seat] != null && users[seat].getComponent(Position.class) != null) {

            if (index == 0) {

                if (this.seat == caculateSeat) {
                    x = 16;
                    y = 318;
                } else {
                    x = TienlenConfig.player_0_x + 6;
                    y = 360;

                }

            } else if (index == 1) {
                x = 710;
                y = 180;

            } else if (index == 3) {
                x = 20;
                y = 180;

            } else if (index == 2) {
                x = TienlenConfig.player_2_x + 6;
                y = 100;

            }

            baoSamTable.setPosition(x, y);
            baoSamTable.clearActions();
            baoSamTable.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.2f, Interpolation.fade),
                    Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut), Actions.delay(2.0f), Actions.alpha(1), Actions.alpha(0, 0.3f, Interpolation.fade),
                    Actions.scaleBy(-1, -1)));

        }
    }

    private StateLoader loader;

    private void createBoluotTable() {
        Label.LabelStyle labelStyle = new Label.LabelStyle();

        boluot = new Table();
        // Transform must be on for the scale actions to affect how the table's children are drawn.
        boluot.setTransform(true);
        labelStyle = new Label.LabelStyle(font13, Color.BLACK);
        labelStyle.background = new NinePatchDrawable(
                loader.assignPatch("white_patch"));
        Label boluotLabel = new Label("Bỏ lượt", labelStyle);
        boluot.addActor(boluotLabel);
        // Starts at scale 0 so the label stays invisible until showBoluot scales it up.
        boluot.setScale(0f);
        // The origin is at the label's centre, so scaling grows and shrinks it about its middle.
        boluot.setOrigin(boluotLabel.getWidth() / 2, boluotLabel.getHeight() / 2);
        frontStage.addActor(boluot);

    }

    private void createBaoTable() {
        Label.LabelStyle labelStyle = new Label.LabelStyle();

        baoTable = new Table();
        baoTable.setTransform(true);
        labelStyle = new Label.LabelStyle(font13, Color.BLACK);
        labelStyle.background = new NinePatchDrawable(
                loader.assignPatch("white_patch"));
        Label boluotLabel = new Label("Báo 1", labelStyle);
        baoTable.addActor(boluotLabel);
        baoTable.setScale(0f);
        baoTable.setOrigin(boluotLabel.getWidth() / 2, boluotLabel.getHeight() / 2);
        frontStage.addActor(baoTable);

    }

    private void createHuySamTable() {

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        // One style is shared by all four labels. huySamTable must already hold at least four
        // slots.
        labelStyle = new Label.LabelStyle(font13, Color.BLACK);
        labelStyle.background = new NinePatchDrawable(
                loader.assignPatch("white_patch"));
        for (int i = 0; i < 4; i++) {

            Label boluotLabel = new Label("Hủy sâm", labelStyle);
            huySamTable[i] = new Table();
            huySamTable[i].setTransform(true);
            huySamTable[i].addActor(boluotLabel);
            huySamTable[i].setScale(0f);
            huySamTable[i].setOrigin(boluotLabel.getWidth() / 2, boluotLabel.getHeight() / 2);

            frontStage.addActor(huySamTable[i]);

        }
    }

    private void createCountCardTable() {

        for (int i = 0; i < 4; i++) {

            countCard[i] = new Table();
            countCard[i].setTransform(true);
            // These tables start empty and scaled to 0, so nothing shows until they are filled and
            // scaled up.
            countCard[i].setScale(0f);

            frontStage.addActor(countCard[i]);

        }
    }

    private void createBaoSamTable() {
        Label.LabelStyle labelStyle = new Label.LabelStyle();

        baoSamTable = new Table();
        baoSamTable.setTransform(true);
        labelStyle = new Label.LabelStyle(font13, Color.BLACK);
        labelStyle.background = new NinePatchDrawable(
                loader.assignPatch("white_patch"));
        Label baoSamLabel = new Label("Báo sâm", labelStyle);
        baoSamTable.addActor(baoSamLabel);
        baoSamTable.setScale(0f);
        baoSamTable.setOrigin(baoSamLabel.getWidth() / 2, baoSamLabel.getHeight() / 2);
        frontStage.addActor(baoSamTable);

    }

    private void suggestionCard(List<Integer> cardsFight) {
        List<Integer> resultSuggets = new ArrayList<Integer>();
        switch (cardsFight.size()) {
            case 1:
                // A card's rank is its value % 13. Rank 1 is beaten only by checkTuquy or
                // checkDoiThong results, and rank 0 is beaten by a rank 1 card.
                switch (cardsFight.get(0) % 13) {
                    case 0:
                        for (int i = 0; i < cardRemainEntity.size(); i++) {
                            if (cardRemainEntity.get(i) % 13 == 1) {
                                resultSuggets.add(cardRemainEntity.get(i));
                                break;
                            }
                        }
                        break;
                    case 1:
                        if (checkTuquy(-1, false) != null) {
                            resultSuggets = checkTuquy(-1, false);
                        } else if (checkDoiThong(3, 4) != null) {
                            resultSuggets = checkDoiThong(3, 4);
                        }
                        break;
                    default:
                        // 77 marks that no candidate card has been found yet
                        int tempResult = 77;
                        // Picks the weakest single card that beats the played one. An ordinary
                        // higher rank is preferred over rank 0, and rank 0 over rank 1. Against a
                        // played rank 5 with hand ranks 9, 7, 0 and 1, rank 7 is chosen.
                        for (int i = 0; i < cardRemainEntity.size(); i++) {
                            if (cardRemainEntity.get(i) % 13 == 1) {
                                if (tempResult == 77) {
                                    tempResult = cardRemainEntity.get(i);
                                }
                            } else if (cardRemainEntity.get(i) % 13 == 0) {
                                if (tempResult == 77 || tempResult % 13 == 1) {
                                    tempResult = cardRemainEntity.get(i);
                                }
                            } else if (cardRemainEntity.get(i) % 13 > cardsFight.get(0) % 13) {
                                if (tempResult == 77) {
                                    tempResult = cardRemainEntity.get(i);
                                } else if (tempResult % 13 == 0
                                        || tempResult % 13 == 1
                                        || tempResult % 13 > cardRemainEntity.get(i) % 13) {
                                    tempResult = cardRemainEntity.get(i);
                                }
                            }

                        }
                        if (tempResult != 77) {
                            resultSuggets.add(tempResult);
                        }
                        break;
                }
                break;
            case 2:
                switch (cardsFight.get(0) % 13) {
                    case 1:
                        if (checkTuquy(-1, false) != null) {
                            resultSuggets = checkTuquy(-1, false);
                        } else if (checkDoiThong(4, 6) != null) {
                            resultSuggets = checkDoiThong(4, 6);
                        }
                        break;
                    default:
                        resultSuggets = checkDoi(cardsFight.get(0) % 13);
                        break;
                }
                break;
            case 3:
                // Equal first two ranks mean a set of one rank; otherwise it is a run. For runs,
                // the first and last entries are passed as its rank bounds.
                if (cardsFight.get(0) % 13 == cardsFight.get(1) % 13) {
                    resultSuggets = checkVenh3(cardsFight.get(0) % 13);
                } else {
                    resultSuggets = checkDay(3, cardsFight.get(0) % 13, cardsFight.get(2) % 13);
                }
                break;
            case 4:
                if (cardsFight.get(0) % 13 == cardsFight.get(1) % 13) {
                    if (checkTuquy(cardsFight.get(0) % 13, false) != null) {
                        resultSuggets = checkTuquy(cardsFight.get(0) % 13, false);
                    } else {
                        resultSuggets = checkDoiThong(4, 5);
                    }
                } else {
                    resultSuggets = checkDay(4, cardsFight.get(0) % 13, cardsFight.get(3) % 13);
                }
                break;
            // Six cards that open with a pair are treated as pairs in sequence. checkTuquy is
            // tried first, then a checkDoiThong match up to the played top rank, then
            // checkDoiThong(4, 5).
            case 6:
                if (cardsFight.get(0) % 13 == cardsFight.get(1) % 13) {
                    if (checkTuquy(-1, false) != null) {
                        resultSuggets = checkTuquy(-1, false);
                    } else if (checkDoiThong(3,
                            cardsFight.get(5) % 13) != null) {
                        resultSuggets = checkDoiThong(3, cardsFight.get(5) % 13);
                    } else {
                        resultSuggets = checkDoiThong(4, 5);
                    }
                } else {
                    resultSuggets = checkDay(6, cardsFight.get(0) % 13, cardsFight.get(5) % 13);
                }
                break;
            case 8:
                if (cardsFight.get(0) % 13 == cardsFight.get(1) % 13) {
                    resultSuggets = checkDoiThong(4, cardsFight.get(7) % 13);
                } else {
                    resultSuggets = checkDay(8, cardsFight.get(0) % 13, cardsFight.get(7) % 13);
                }
                break;

            // Covers runs of 5, 7, 9 or more cards. An empty table list leaves the suggestion
            // empty, which shows the arrow.
            default:
                if (cardsFight.size() > 0) {
                    resultSuggets = checkDay(cardsFight.size(), cardsFight.get(0) % 13, cardsFight.get(cardsFight.size() - 1) % 13);
                }
                break;
        }
        // With no suggestion, the arrow bounces forever between y = 405 and 415. getY() is read
        // after setPosition, so the sequence captures those values. resultSuggest keeps its
        // previous contents in this case.
        if (resultSuggets == null || resultSuggets.size() <= 0) {
            arrow.setVisible(true);
            arrow.setPosition(65, 405);
            arrow.clearActions();
            arrow.addAction(Actions.forever(Actions.sequence(Actions.moveTo(arrow.getX(), arrow.getY() + 10, 0.15f), Actions.delay(0.1f),
                    Actions.moveTo(arrow.getX(), arrow.getY(), 0.15f), Actions.delay(0.1f))));
        } else {
            // Replaced only when at least one card was found.
            resultSuggest = resultSuggets;
        }
        showSuggest();
    }

}
