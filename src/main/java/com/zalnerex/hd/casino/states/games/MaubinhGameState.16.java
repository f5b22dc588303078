package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zalnerex.hd.casino.objects.Clock;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.systems.SceneRenderSystem;
import com.zalnerex.thangnt.casino.handeval.HandInfo;
import com.zalnerex.thangnt.casino.handeval.StraightDetect;
import com.zalnerex.thangnt.casino.handeval.StraightFound;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhCardInfo;
import com.zalnerex.thangnt.casino.maubinh.components.MaubinhEasing;
import com.zalnerex.thangnt.casino.maubinh.core.MaubinhEntityFactory;
import com.zalnerex.thangnt.casino.maubinh.core.MaubinhEntityUtils;
import com.zalnerex.thangnt.casino.maubinh.systems.MaubinhCardRenderSystem;
import com.zalnerex.thangnt.casino.maubinh.systems.MaubinhDealCardRenderSystem;
import com.zalnerex.thangnt.casino.maubinh.systems.MaubinhTouchedCardHandlerSystem;
import com.zalnerex.thangnt.casino.maubinh.systems.MaubinhUserRenderSystem;
import com.zalnerex.thangnt.casino.maubinh.systems.MaubinhZIndexCardHandlerSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerAnimationRenderSystem;
import com.zalnerex.thangnt.casino.poker.systems.PokerNumbersRenderSystem;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class MaubinhGameState extends GameState {

    // Background
    private TextureRegion background;

    // Info board
    private Clock clock;

    protected MaubinhTouchedCardHandlerSystem cardHandleSystem;
    protected MaubinhDealCardRenderSystem dealCardRenderSystem;
    protected MaubinhZIndexCardHandlerSystem zIndexCardHandlerSystem;
    protected MaubinhCardRenderSystem cardRenderSystem;
    private PokerNumbersRenderSystem numbersRenderSystem;
    private PokerAnimationRenderSystem animationRenderSystem;

    private MaubinhUserRenderSystem userRenderSystem;
    private SceneRenderSystem sceneRenderSystem;


    // Cards
    private float[] positionXCards = new float[13];
    private float[] positionXCardsWhenSort = new float[13];
    private float[] positionYCards = new float[13];

    private boolean isSorting = false;

    /**
     * Index i matches cardValues index i. Both arrays are emptied before either one is refilled.
     */
    private Entity[] cardsWhenSortDone = new Entity[13];
    private Entity[] cardsWhenSortTime = new Entity[13];

    /**
     * Card values in display order. In the rank-ordered path this is the first five, the second
     * five, then the three.
     */
    private List<Integer> cardValues = new ArrayList<>();
    private List<Integer> cardsA;
    private boolean isTouchBaoButton = false;

    private Label hintBinhlung, hintChi1, hintChi2, hintChi3;

    /**
     * Keys are card values.
     */
    private WeakHashMap<Integer, Entity> cardByValue;

    private float delayShowA = 0;

    private Button buttonBao;

    /**
     * 0 means no special set; see _updateCheckRank.
     */
    private int setSpecial = 0;

    private boolean isShowA = false;

    /**
     * Rows are seats 0-3. Columns 0-2 go with delayChi1-3, column 3 with delayChiA and column 4
     * with delaySumary.
     */
    private int[][] numberChiEachRound;
    private float delayChi1, delayChi2, delayChi3, delayChiA, delaySumary;


    /* Check rank hand*/
    private boolean isShowHintOfMine;
    private float timeDelayHintOfMine;

    /**
     * comparator orders the hand before sortCardsWithStraight, and comparatorWithIndex orders the
     * three-card group.
     */
    Comparator<Integer> comparator;
    Comparator<Integer> comparatorWithIndex;


    /**
     * With bao == 1, a special set reported by checkSetSpecialMB decides the order. Any other
     * value orders each group by rank.
     */
    private void createCardWhenSortDone(int bao) {
        List<Integer> cards = cardHandleSystem.getListCards();
        // Nothing happens unless exactly 13 cards are held, and earlier entities then stay as they
        // are. Cards 0-4 and 5-9 are the five-card groups and 10-12 the three-card group.
        if (cards.size() == 13) {
            cardValues.clear();
            int[] branch1 = new int[5];
            int[] branch2 = new int[5];
            int[] branch3 = new int[3];

            for (int i = 0; i < 5; i++) {
                branch1[i] = cards.get(i);
            }
            for (int i = 5; i < 10; i++) {
                branch2[i - 5] = cards.get(i);
            }
            for (int i = 10; i < 13; i++) {
                branch3[i - 10] = cards.get(i);
            }


            if (bao == 1) {
                List<Integer> card1, card2, card3;
                card1 = new ArrayList<>();
                card2 = new ArrayList<>();
                card3 = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    card1.add(cards.get(i));
                }
                for (int i = 5; i < 10; i++) {
                    card2.add(cards.get(i));
                }
                for (int i = 10; i < 13; i++) {
                    card3.add(cards.get(i));
                }

                // This local setSpecial is separate from the field of the same name, so the field
                // read by _updateCheckRank is not changed here. The three-card group is passed
                // first.
                int setSpecial = checkSetSpecialMB(card3, card2, card1);

                if (setSpecial == 6) {
                    int[] allCard = new int[13];
                    int[] pbranch1 = new int[3];
                    int[] pbranch2 = new int[5];
                    int[] pbranch3 = new int[5];
                    card1.clear();
                    card2.clear();
                    card3.clear();
                    for (int i = 0; i < 5; i++) {
                        card1.add(cards.get(i));
                    }
                    for (int i = 5; i < 10; i++) {
                        card2.add(cards.get(i));
                    }
                    for (int i = 10; i < 13; i++) {
                        card3.add(cards.get(i));
                    }

                    // Rebuilds the hand with the three-card group first, then the second five,
                    // then the first five (cards 10-12, 5-9, 0-4), which is the order
                    // StraightDetect.detect receives.
                    for (int i = 0; i < 5; i++) {
                        if (i < 3) {
                            pbranch1[i] = card3.get(i);
                        }
                        pbranch2[i] = card2.get(i);
                        pbranch3[i] = card1.get(i);
                    }

                    for (int i = 0; i < 13; i++) {
                        if (i < 3) {
                            allCard[i] = pbranch1[i];
                        } else if (i < 8) {
                            allCard[i] = pbranch2[i - 3];
                        } else {
                            allCard[i] = pbranch3[i - 8];

                        }
                    }

                    StraightFound straightFound = StraightDetect.detect(allCard);

                    if (straightFound != null) {
                        card1.clear();
                        card2.clear();
                        card3.clear();
                        card1 = straightFound.getBranch1();
                        card2 = straightFound.getBranch2();
                        card3 = straightFound.getBranch3();

                        cardValues.clear();
                        cardValues.addAll(card1);
                        cardValues.addAll(card2);
                        cardValues.addAll(card3);
                    }
                } else {
                    if (setSpecial == 5) {
                        // Sorts the list returned by getListCards in place, copies it to an array,
                        // and cardValues then becomes the list sortCardsWithStraight returns.
                        Collections.sort(cards, comparator);
                        int[] cardArr = new int[cards.size()];
                        for (int i = 0; i < cardArr.length; i++) {
                            cardArr[i] = cards.get(i);
                        }
                        cardValues.clear();
                        cardValues = sortCardsWithStraight(cardArr);
                    } else {
                        cardValues.clear();
                        cardValues.addAll(cards);
                    }
                }

            } else {

                // highestCard holds indices into the branch, so each five-card group is rebuilt in
                // that index order. For example, {4,0,1,2,3} puts branch1[4] first.
                HandInfo info1 = rankWithIndex(branch1);
                HandInfo info2 = rankWithIndex(branch2);
                int[] highestCard1 = info1.highestCard;
                int[] highestCard2 = info2.highestCard;
                int[] tempBranch1 = new int[5];
                int[] tempBranch2 = new int[5];

                if (highestCard1.length == 5) {
                    for (int i = 0; i < 5; i++) {
                        tempBranch1[i] = branch1[highestCard1[i]];
                    }
                }

                if (highestCard2.length == 5) {
                    for (int i = 0; i < 5; i++) {
                        tempBranch2[i] = branch2[highestCard2[i]];
                    }
                }

                for (int i = 0; i < 5; i++) {
                    cardValues.add(tempBranch1[i]);
                }
                for (int i = 0; i < 5; i++) {
                    cardValues.add(tempBranch2[i]);
                }

                List<Integer> listBranch3 = new ArrayList<>(Arrays.asList(branch3[0], branch3[1], branch3[2]));
                Collections.sort(listBranch3, comparatorWithIndex);

                branch3[0] = listBranch3.get(0);
                branch3[1] = listBranch3.get(1);
                branch3[2] = listBranch3.get(2);

                for (int i = 0; i < branch3.length; i++) {
                    cardValues.add(branch3[i]);
                }
            }

            // Both card sets are removed before the new one is created, so at most one set of card
            // entities is in the world.
            for (int i = 0; i < 13; i++) {
                if (this.cardsWhenSortTime[i] != null) {
                    this.cardsWhenSortTime[i].deleteFromWorld();
                    this.cardsWhenSortTime[i] = null;
                }
                if (this.cardsWhenSortDone[i] != null) {
                    this.cardsWhenSortDone[i].deleteFromWorld();
                    this.cardsWhenSortDone[i] = null;
                }
            }
            // cardValues must hold at most 13 values, the length of the entity and position
            // arrays.
            for (int i = 0; i < cardValues.size(); i++) {
                this.cardsWhenSortDone[i] = MaubinhEntityFactory.createCard(world,
                        this.positionXCards[i], 380f, this.cardValues.get(i),
                        false, -1, 0, 0.7f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI, 0);
                this.cardsWhenSortDone[i].addToWorld();
            }
        }
    }

    /**
     * Shows cardValues again as touchable cards at the sort-mode positions. It uses the values
     * from the last createCardWhenSortDone and shows nothing if that list is empty.
     */
    private void createCardWhenSortAgain() {
        for (int i = 0; i < 13; i++) {
            if (this.cardsWhenSortTime[i] != null) {
                this.cardsWhenSortTime[i].deleteFromWorld();
                this.cardsWhenSortTime[i] = null;
            }
            if (this.cardsWhenSortDone[i] != null) {
                this.cardsWhenSortDone[i].deleteFromWorld();
                this.cardsWhenSortDone[i] = null;
            }
        }

        for (int i = 0; i < this.cardValues.size(); i++) {
            this.cardsWhenSortTime[i] = MaubinhEntityFactory.createCardTouchable(this.world,
                    this.positionXCardsWhenSort[i], this.positionYCards[i], this.cardValues.get(i),
                    -1, 0, 0.9f, MaubinhCardInfo.Group.BAI_NGUOI_CHOI);
            this.cardsWhenSortTime[i].addToWorld();
        }


    }

    @Override
    protected void onRender(SpriteBatch batch) {
        // State updates run before world.process so changes made this frame are processed in the
        // same frame.
        _update();
        world.process();

        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        batch.disableBlending();
        batch.draw(background, 0, 0);
        batch.enableBlending();
        // SpriteBatch holds draws until flushed. Without this flush the background would be sent
        // after the viewport change below and land in the parent's viewport instead of the full
        // window.
        batch.flush();

        Gdx.gl.glViewport((int) parent.getViewPort().x, (int) parent.getViewPort().y,
                (int) parent.getViewPort().width, (int) parent.getViewPort().height);
        // Reset to opaque white so the next systems draw untinted, whatever color earlier draws
        // left on the batch.
        batch.setColor(1, 1, 1, 1);
        this.sceneRenderSystem.setSpriteBatch(batch);
        this.sceneRenderSystem.process();
        clock.draw(batch);
        this.userRenderSystem.setSpriteBatch(batch, parent.getShaderBatch());
        this.userRenderSystem.process();
        batch.setColor(1, 1, 1, 1);
        this.dealCardRenderSystem.setSpriteBatch(batch);
        this.dealCardRenderSystem.process();
        // The batch is ended before each stage draw so its pending draws are sent first and the
        // stage lands on top of them. The method leaves the batch begun, as it was on entry.
        batch.end();
        backStage.draw();
        batch.begin();
        batch.setColor(1, 1, 1, 1);

        this.cardRenderSystem.setSpriteBatch(batch);
        this.cardRenderSystem.process();
        this.numbersRenderSystem.setSpriteBatch(batch);
        this.numbersRenderSystem.process();
        this.animationRenderSystem.setSpriteBatch(batch);
        this.animationRenderSystem.process();
        drawPreviewChat(batch);
        batch.end();

        frontStage.draw();
        batch.begin();
    }

    private void _update() {
        _updateSortTimeBoard();
        _updateMoveSeatToPreparePlay();
        _updateShowHint();
        _updateCheckRank();
        _updateMoneyUnderAvar();
        _updateShowA();
        _updateShowNumberChi();
    }

    /**
     * Each delay counts down by frame delta. Once it is used up, every non-zero value in its
     * column is shown once and then cleared. Zero means nothing is pending, so a zero result is
     * never shown.
     */
    private void _updateShowNumberChi() {
        if (delaySumary > 0) {
            delaySumary -= world.getDelta();
        } else {
            for (int i = 0; i < 4; i++) {
                if (numberChiEachRound[i][4] != 0) {
                    showNumberChi(i, 8, new StringBuilder().append(numberChiEachRound[i][4]).append(" CHI").toString(), 4);
                    numberChiEachRound[i][4] = 0;
                }
            }
        }
        if (delayChiA > 0) {
            delayChiA -= world.getDelta();
        } else {
            for (int i = 0; i < 4; i++) {
                if (numberChiEachRound[i][3] != 0) {
                    showNumberChi(i, 3, new StringBuilder().append(numberChiEachRound[i][3]).append(" CHI").toString(), 3);
                    numberChiEachRound[i][3] = 0;
                }
            }
        }
        if (delayChi1 > 0) {
            delayChi1 -= world.getDelta();
        } else {
            for (int i = 0; i < 4; i++) {
                if (numberChiEachRound[i][0] != 0) {
                    showNumberChi(i, 3, new StringBuilder().append(numberChiEachRound[i][0]).append(" CHI").toString(), 0);
                    numberChiEachRound[i][0] = 0;
                }
            }
        }
        if (delayChi2 > 0) {
            delayChi2 -= world.getDelta();
        } else {
            for (int i = 0; i < 4; i++) {
                if (numberChiEachRound[i][1] != 0) {
                    showNumberChi(i, 3, new StringBuilder().append(numberChiEachRound[i][1]).append(" CHI").toString(), 1);
                    numberChiEachRound[i][1] = 0;
                }
            }
        }
        if (delayChi3 > 0) {
            delayChi3 -= world.getDelta();
        } else {
            for (int i = 0; i < 4; i++) {
                if (numberChiEachRound[i][2] != 0) {
                    showNumberChi(i, 3, new StringBuilder().append(numberChiEachRound[i][2]).append(" CHI").toString(), 2);
                    numberChiEachRound[i][2] = 0;
                }
            }
        }
    }

    private void _updateShowA() {
        if (isShowA) {
            if (delayShowA > 0) {
                delayShowA -= world.getDelta();
            } else if (delayShowA > -4) {
                delayShowA -= world.getDelta();

                // In a WeakHashMap an entry can disappear once its key is no longer strongly
                // reachable, and get may return null; every lookup here is null-checked.
                Iterator<Map.Entry<Integer, Entity>> iterator = cardByValue.entrySet().iterator();
                Map.Entry<Integer, Entity> pairs;
                while (iterator.hasNext()) {
                    pairs = iterator.next();

                    Entity entity = pairs.getValue();

                    if (entity != null) {
                        MaubinhCardInfo cardInfo = entity.getComponent(MaubinhCardInfo.class);
                        if (cardInfo != null) {
                            cardInfo.brightness = 0.2f;
                        }
                    }
                }

                // cardsA must be non-null whenever isShowA is set.
                for (int i = 0; i < cardsA.size(); i++) {
                    Entity entity = cardByValue.get(cardsA.get(i));
                    if (entity != null) {
                        MaubinhCardInfo cardInfo = entity.getComponent(MaubinhCardInfo.class);
                        if (cardInfo != null) {
                            cardInfo.brightness = 1.0f;
                            // This runs every frame, so the exact 0.6f check limits the tween to
                            // cards still at that scale. It pairs with the tween below, which
                            // starts from 0.8 with the negated step.
                            if (cardInfo.scale == 0.6f) {
                                MaubinhEntityUtils.tweeningCard(entity,
                                        0.6f,
                                        0.19999999f,
                                        0,
                                        0.2f,
                                        MaubinhEasing.Type.Linear);
                            }
                            cardInfo.group = MaubinhCardInfo.Group.BAI_TREN_BAN;
                            // A changed group alters draw order, so z order must be recalculated.
                            zIndexCardHandlerSystem.recalculateZ = true;
                        }
                    }
                }
            } else {
                // Cleared first so this reset runs only once per showing.
                isShowA = false;
                Iterator<Map.Entry<Integer, Entity>> iterator = cardByValue.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, Entity> pairs = iterator.next();

                    Entity entity = pairs.getValue();

                    if (entity != null) {
                        MaubinhCardInfo cardInfo = entity.getComponent(MaubinhCardInfo.class);
                        if (cardInfo != null) {
                            cardInfo.brightness = 1.0f;
                            cardInfo.group = MaubinhCardInfo.Group.BAI_NGUOI_CHOI;
                        }
                    }
                }

                zIndexCardHandlerSystem.recalculateZ = true;

                for (int i = 0; i < cardsA.size(); i++) {
                    Entity entity = cardByValue.get(cardsA.get(i));
                    if (entity != null) {
                        MaubinhEasing easing = entity.getComponent(MaubinhEasing.class);

                        if (easing != null) {
                            MaubinhEntityUtils.tweeningCard(entity,
                                    0.8f,
                                    -0.19999999f,
                                    0,
                                    0.2f,
                                    MaubinhEasing.Type.Linear);
                        }
                    }
                }
            }
        }
    }

    private void _updateCheckRank() {
        if (isShowHintOfMine) {
            // Waits about one second of accumulated frame delta after the hint turns on. The
            // counter is not reset in this method.
            if (timeDelayHintOfMine < 1) {
                timeDelayHintOfMine += world.getDelta();
            } else {
                // With setSpecial 0 the bao button stays off, and while sorting it is turned on.
                // Outside sorting, the full _checkRank runs only once the button has been touched.
                if (setSpecial == 0) {
                    _checkRankNothing();
                    turnOffButton(buttonBao);
                } else {
                    if (isSorting) {
                        turnOnButton(buttonBao);
                        _checkRankNothing();
                    } else {
                        if (isTouchBaoButton) {
                            _checkRank();
                        } else {
                            _checkRankNothing();
                        }
                    }
                }
            }
        } else {
            // With the hint off, all four hint labels are hidden every frame.
            hintBinhlung.setVisible(false);
            hintChi1.setVisible(false);
            hintChi2.setVisible(false);
            hintChi3.setVisible(false);
        }
    }
}
