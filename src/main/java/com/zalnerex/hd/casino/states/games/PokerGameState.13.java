package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.artemis.managers.GroupManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.thangnt.casino.poker.components.PokerAnimation;
import com.zalnerex.thangnt.casino.poker.components.PokerAnimationFront;
import com.zalnerex.thangnt.casino.poker.components.PokerCardInfo;
import com.zalnerex.thangnt.casino.poker.components.PokerCardWin;
import com.zalnerex.thangnt.casino.poker.components.PokerCoinInfo;
import com.zalnerex.thangnt.casino.poker.components.PokerCoinWin;
import com.zalnerex.thangnt.casino.poker.components.PokerEasing;
import com.zalnerex.thangnt.casino.poker.components.PokerNumber;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;
import com.zalnerex.thangnt.casino.poker.components.PokerUserInfo;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityFactory;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityUtils;

public class PokerGameState extends GameState {

    /**
     * This is the size of a coin stack, both in the pot and for each seat's bet.
     */
    public static int MAX_NUMBER_COIN  = 10 + 2;
    public static float DISTANCE_EACH_COIN = 3.0f;
    public static float DELAY_EACH_COIN = 0.075f;
    private Entity[] users;
    private Label labelCardHint;
    private Label labelMoneyInPot;
    private float positionPotY;

    private float timeDelayWhenFinishMatch = 0;
    private boolean isMoveCoinToPotWhenFinish = false;
    private Entity[][] coinsBet;
    private Entity[] coinsInPot;
    private boolean isFinishMatch = false;

    private Entity[] dealCards;

    private Entity[] downFlopCards;

    /**
     * These arrays hold one entry per finished result, up to 9. Index i is the result slot, and
     * seatWhenFinish[i] maps it to a seat.
     */
    private boolean isProcessFinishMatch[] = new boolean[9];
    private float timeProcessFinishMatch[] = new float[9];
    private int seatWhenFinish [] = new int[9];
    private long moneyWinWhenFinish [] = new long[9];
    private long moneyUnderAvarWhenFinish[] = new long[9];
    private boolean flagWhenFinish[] = new boolean[9];
    private long moneyWinFinishReal[] = new long[9];
    private int [][] cardsOfUserFinish;
    private int[][] highestCardsOfUserFinish;
    private int handTypeUserFinish[];
    private int numberSignificantCardsFinish[];
    private long currentTotalBet;
    private int smallBlindBetMoney;
    private int seat = 0;
    private boolean isSeat = false;
    private Entity dealer;

    private Entity[] communityCards;

    private int[] valueDealcards;
    private int[] valueCommunityCards;

    private float[] positionSeatsX;
    private float[] positionSeatsY;

    private float[] positionPotX;

    private Entity[] cardWin[];
    private Entity[][] dealingCard;
    public int [] valueCoins = new int[15];
    private Sound soundMoveChip;

    private void _processFinishMatch()
    {
        // This runs once on the first frame after a match finishes. It clears the action shown for
        // every seated player who has not folded. Folded players keep their state.
        if(isFinishMatch)
        {
            isFinishMatch = false;
            for(int i = 0 ; i < 9 ; i++)
            {
                if(users[i]!= null &&
                        users[i].getComponent(PokerUserInfo.class).action != PokerUserInfo.Action.FOLD)
                {
                    users[i].getComponent(PokerUserInfo.class).timeRendererAfterAction = 0;
                    users[i].getComponent(PokerUserInfo.class).action = PokerUserInfo.Action.DEFAULT;
                    users[i].getComponent(PokerUserInfo.class).duration = 0;
                }
            }
        }

        if(isMoveCoinToPotWhenFinish)
        {
            // The pot label and the move of bet coins into the pot wait until
            // timeDelayWhenFinishMatch has run out.
            if(timeDelayWhenFinishMatch > 0)
            {
                timeDelayWhenFinishMatch-=world.getDelta();
            }
            else
            {
                isMoveCoinToPotWhenFinish = false;

                // At this point the label shows the whole pot, before any result slot takes its
                // win out of currentTotalBet.
                String text =  checkDisplayMoney(currentTotalBet);

                labelMoneyInPot.setVisible(true);
                labelMoneyInPot.setText("  " + text + "  ");
                labelMoneyInPot.pack();
                // The +12 and +28 offsets recur in every place this label is positioned, so they
                // must stay in sync.
                labelMoneyInPot.setPosition(positionPotX[2] - labelMoneyInPot.getWidth()/2 + 12, positionPotY + 28);

                _moveBetMoneyToPot();
            }
        }

        for(int i = 0 ; i < 9 ; i++)
        {
            if(isProcessFinishMatch[i])
            {
                // Converts the absolute seat into a screen slot relative to the local seat. The +9
                // keeps the operand non-negative, because Java's % can return a negative result.
                // For example, seat 7 and winner seat 2 give (2 - 7 + 9) % 9 = 4.
                int  indexSeat= (seatWhenFinish[i] - seat + 9)%9;
                // Each result slot runs on its own timer. Above 4 seconds it only counts down.
                // Between 0 and 4 it shows the win. At 0 or below it restores the table and clears
                // the slot.
                if(timeProcessFinishMatch[i]>4)
                {
                    timeProcessFinishMatch[i]-=world.getDelta();
                }
                else if(timeProcessFinishMatch[i]> 0)
                {
                    timeProcessFinishMatch[i]-=world.getDelta();
                    if(flagWhenFinish[i])
                    {
                        // The flag makes the win presentation below run exactly once per result
                        // slot. The timer still counts down on every frame.
                        flagWhenFinish[i] = false;

                        // Every community card and own hole card is dimmed first, so that only the
                        // cards in the winning hand are brightened again further down.
                        for(int j = 0 ; j < communityCards.length ; j ++)
                        {
                            if(communityCards[j]!= null)
                            {
                                communityCards[j].getComponent(PokerCardInfo.class).brightness = 0.3f;
                                communityCards[j].getComponent(PokerCardInfo.class).state = PokerCardInfo.State.NORMAL;
                            }
                        }

                        for(int j = 0 ; j < 2 ; j ++)
                        {
                            if(dealCards[j]!= null)
                            {
                                dealCards[j].getComponent(PokerCardInfo.class).brightness = 0.3f;
                                dealCards[j].getComponent(PokerCardInfo.class).state = PokerCardInfo.State.NORMAL;
                            }
                        }

                        // The winner's face-down dealt cards are removed here because face-up
                        // cardWin entities take their place in the else branch below.
                        if(dealingCard[seatWhenFinish[i]][0]!=null)
                        {
                            dealingCard[seatWhenFinish[i]][0].deleteFromWorld();
                            dealingCard[seatWhenFinish[i]][0] = null;
                        }
                        if(dealingCard[seatWhenFinish[i]][1]!=null)
                        {
                            dealingCard[seatWhenFinish[i]][1].deleteFromWorld();
                            dealingCard[seatWhenFinish[i]][1] = null;
                        }


                        if(Config.SOUND)
                        {
                            soundMoveChip.play();
                        }


                        String typeCard =  checkDisplayCardHint(handTypeUserFinish[i]);
                        String money = checkDisplayMoney(moneyWinFinishReal[i]);

                        String userName = "";

                        if(users[seatWhenFinish[i]] != null)
                            userName = users[seatWhenFinish[i]].getComponent(PokerUserInfo.class).name;

                        String text =  userName + " : " + money + " : " + typeCard;

                        labelCardHint.setVisible(true);
                        labelCardHint.setText("  " + text + "  ");
                        labelCardHint.pack();
                        // The label is centred horizontally on the virtual width at a fixed
                        // height.
                        labelCardHint.setPosition(Game.VIRTUAL_WIDTH/2 - labelCardHint.getWidth()/2, 264);

                        Entity animationPlayerWin = PokerEntityFactory.createAnimation(world, positionSeatsX[indexSeat]-52, positionSeatsY[indexSeat]-43,"light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 4,4,0,true,0);

                        animationPlayerWin.addToWorld();

                        // Coin counts are in units of the small blind, so smallBlindBetMoney must
                        // not be zero. Otherwise this long division throws ArithmeticException.
                        int[] coinConverter = convertMoneyToCoin(moneyWinWhenFinish[i]/smallBlindBetMoney);

                        int sumCoin = 0;
                        int index = 0;
                        for(int j = 0 ; j < coinConverter.length ; j ++)
                        {
                            sumCoin+=coinConverter[j];
                        }
                        // The total is saved before sumCoin is counted down. It later delays the
                        // rebuilt pot stack until every flying coin has started.
                        int traceSumCoin = sumCoin;
                        for(int j = 0; j< coinConverter.length ; j ++)
                        {
                            if(coinConverter[j]!=0)
                            {
                                for(int k = 0 ;k < coinConverter[j] ; k ++)
                                {
                                    // The start height uses the remaining count, so the first coin
                                    // spawned sits at the top of the stack and the stack shrinks
                                    // downward. Coin n starts after n * 0.075 + 0.8 seconds.
                                    Entity coin =  PokerEntityFactory.createCoinWin(world,  positionPotX[2], positionPotY+ sumCoin*DISTANCE_EACH_COIN , valueCoins[j], index * DELAY_EACH_COIN + 0.8f, 0.0f, PokerCoinWin.Group.FLY);
                                    coin.addToWorld();
                                    PokerPosition position = coin.getComponent(PokerPosition.class);

                                    PokerEntityUtils.tweeningPosition(coin, position.x, position.y, positionSeatsX[indexSeat] + 20 - position.x, positionSeatsY[indexSeat] + 35 - position.y, index * DELAY_EACH_COIN, index * DELAY_EACH_COIN, 0.25f, 0.25f, PokerEasing.Type.EaseOutCubic, PokerEasing.Type.EaseOutCubic );
                                    sumCoin--;
                                    index++;
                                }
                            }
                        }
                        // When the pot holds more than this win, the coins that vanish from the
                        // pot are replayed as standing coins. Only the difference between the coin
                        // count of the full pot and the coin count of the remainder is spawned.
                        // For example, 7 coins for the full pot and 4 for the remainder spawn 3.
                        if(currentTotalBet > moneyWinWhenFinish[i])
                        {
                            coinConverter = convertMoneyToCoin((currentTotalBet - moneyWinWhenFinish[i])/smallBlindBetMoney);
                            int sumCoinRemand = 0;
                            for(int j = 0 ; j < coinConverter.length ; j ++)
                            {
                                sumCoinRemand+=coinConverter[j];
                            }
                            coinConverter = convertMoneyToCoin((currentTotalBet)/smallBlindBetMoney);
                            int sumCoinCurr = 0;
                            for(int j = 0 ; j < coinConverter.length ; j ++)
                            {
                                sumCoinCurr+=coinConverter[j];
                            }
                            int indexCoin = 0;
                            int preSumCoin = sumCoinCurr;
                            if(sumCoinCurr > sumCoinRemand)
                            {
                                // Denominations are walked from the highest index down, the same
                                // order used when the pot stack is rebuilt below.
                                for(int j = coinConverter.length - 1; j >= 0 ; j -- )
                                {
                                    if(coinConverter[j]!=0)
                                    {
                                        for(int k = 0 ;k < coinConverter[j] ; k ++)
                                        {
                                            if(indexCoin < sumCoinCurr - sumCoinRemand)
                                            {
                                                Entity coin = PokerEntityFactory.createCoin(world, positionPotX[2], positionPotY - (preSumCoin) * DISTANCE_EACH_COIN, valueCoins[j], (indexCoin + 1) * DELAY_EACH_COIN, 0.0f, PokerCoinInfo.Group.STAND);
                                                coin.addToWorld();
                                                indexCoin++;
                                                preSumCoin --;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // This deduction has to come after the block above, which reads the pot
                        // before the win is taken out.
                        currentTotalBet -= moneyWinWhenFinish[i];
                        // The pot stack is always rebuilt from scratch. The loop assumes
                        // coinsInPot has at least MAX_NUMBER_COIN slots.
                        for(int j = 0 ; j < MAX_NUMBER_COIN ; j ++)
                        {
                            if(coinsInPot[j]!=null)
                            {
                                coinsInPot[j].deleteFromWorld();
                                coinsInPot[j] = null;
                            }
                        }

                        // A remaining pot of 0 leaves coinsInPot all null. indexCoin must stay
                        // below the length of coinsInPot, so the coin conversion of the remainder
                        // has to fit in that array.
                        if(currentTotalBet > 0)
                        {
                            coinConverter = convertMoneyToCoin((currentTotalBet)/smallBlindBetMoney);
                            int indexCoin = 0;

                            for(int j = coinConverter.length - 1; j >= 0 ; j -- )
                            {
                                if(coinConverter[j]!=0)
                                {
                                    for(int k = 0 ;k < coinConverter[j] ; k ++)
                                    {
                                        // The last delay argument scales with traceSumCoin, so the
                                        // rebuilt stack shows after all the win coins have left.
                                        coinsInPot[indexCoin] = PokerEntityFactory.createCoin(world, positionPotX[2], positionPotY - indexCoin * DISTANCE_EACH_COIN, valueCoins[j], -1, traceSumCoin * DELAY_EACH_COIN, PokerCoinInfo.Group.STAND);
                                        coinsInPot[indexCoin].addToWorld();
                                        indexCoin++;
                                    }
                                }
                            }
                        }

                        String textWin = " + " + moneyWinFinishReal[i] ;

                        // The local player's own seat places the win board and number at different
                        // offsets from other seats.
                        if(indexSeat == 0 && isSeat)
                        {
                            Entity winboard  = PokerEntityFactory.createAnimationFront(world,positionSeatsX[indexSeat] - 10,positionSeatsY[indexSeat] + 10,"win_board", 1, PokerAnimationFront.Type.NORMAL, PokerAnimationFront.Layer.ACTOR_1,4,4, 0,false,0);

                            winboard.addToWorld();

                            Entity textWinEntity = PokerEntityFactory.createNumbers(world, positionSeatsX[indexSeat] + 85 , positionSeatsY[indexSeat] + 65, 4.0f, 0.0f, textWin, "yellow_number", 0.6f, PokerNumber.Justification.CENTER,0);

                            textWinEntity.addToWorld();

                            PokerEntityUtils.tweeningNumbers(textWinEntity,1.0f,-1,3.75f,0.25f,PokerEasing.Type.Linear);
                        }
                        else
                        {
                            Entity winboard  = PokerEntityFactory.createAnimationFront(world,positionSeatsX[indexSeat] - 45,positionSeatsY[indexSeat] + 35,"win_board", 1, PokerAnimationFront.Type.NORMAL, PokerAnimationFront.Layer.ACTOR_1,4,4, 0,false,0);

                            winboard.addToWorld();

                            Entity textWinEntity = PokerEntityFactory.createNumbers(world, positionSeatsX[indexSeat] + 45 , positionSeatsY[indexSeat] + 90, 4.0f, 0.0f, textWin, "yellow_number", 0.6f, PokerNumber.Justification.CENTER,0);

                            textWinEntity.addToWorld();
                             PokerEntityUtils.tweeningNumbers(textWinEntity,1.0f,-1,3.75f,0.25f,PokerEasing.Type.Linear);
                        }

                        // The pot label shows what is left after this win. It is hidden once the
                        // pot reaches 0.
                        if(currentTotalBet > 0)
                        {
                            String textRemain =  checkDisplayMoney(currentTotalBet);

                            labelMoneyInPot.setText("  " + textRemain + "  ");
                            labelMoneyInPot.pack();
                            labelMoneyInPot.setPosition(positionPotX[2] - labelMoneyInPot.getWidth()/2 + 12, positionPotY + 28);
                        }
                        else
                        {
                            labelMoneyInPot.setVisible(false);
                        }

                        // This condition is true only when indexSeat is 0 and isSeat is set. In
                        // that case the local player's hole cards already lie face up and are
                        // highlighted in place. Any other seat gets new face-up cardWin entities.
                        if(indexSeat == 0 && (indexSeat != 0 || isSeat))
                        {
                            for(int j = 0 ; j < dealCards.length ; j++ )
                            {
                                if(dealCards[j]!= null)
                                {
                                    dealCards[j].getComponent(PokerCardInfo.class).brightness = 0.3f;
                                }
                            }

                            // Every card found in the best hand is brightened. The next loop marks
                            // only the first numberSignificantCardsFinish entries.
                            // highestCardsOfUserFinish[i] must therefore list the significant
                            // cards first and hold at least that many entries.
                            for (int j = 0; j < highestCardsOfUserFinish[i].length; j++) {
                                if (valueDealcards[0] == highestCardsOfUserFinish[i][j])
                                {
                                    if(dealCards[0] != null)
                                        dealCards[0].getComponent(PokerCardInfo.class).brightness = 1.0f;
                                }
                                if (valueDealcards[1] == highestCardsOfUserFinish[i][j])
                                {
                                    if(dealCards[1] != null)
                                        dealCards[1].getComponent(PokerCardInfo.class).brightness = 1.0f;
                                }
                            }
                            for (int j = 0; j < numberSignificantCardsFinish[i]; j++) {
                                if (valueDealcards[0] == highestCardsOfUserFinish[i][j])
                                {
                                    if(dealCards[0] != null)
                                        dealCards[0].getComponent(PokerCardInfo.class).state = PokerCardInfo.State.MARK;

                                }
                                if (valueDealcards[1] == highestCardsOfUserFinish[i][j])
                                {

                                    if(dealCards[1] != null)
                                        dealCards[1].getComponent(PokerCardInfo.class).state = PokerCardInfo.State.MARK;

                                }
                            }
                        }
                        else
                        {
                            // cardWin is indexed by result slot i, not by seat. The cleanup at the
                            // end of the timer finds these entities through the same i.
                            cardWin[i][0] = PokerEntityFactory.createCardWin(world,  positionSeatsX[indexSeat] -20, positionSeatsY[indexSeat] - 2, cardsOfUserFinish[i][0], -1.0f, 0.0f, 0.6f, 0.3f, PokerCardWin.Group.HOLE_CARD1);

                            cardWin[i][1] = PokerEntityFactory.createCardWin(world,  positionSeatsX[indexSeat] + 8 , positionSeatsY[indexSeat] - 2, cardsOfUserFinish[i][1], -1.0f, 0.0f, 0.6f, 0.3f, PokerCardWin.Group.HOLE_CARD2);

                            cardWin[i][0].getComponent(PokerCardWin.class).brightness = 0.3f;
                            cardWin[i][1].getComponent(PokerCardWin.class).brightness = 0.3f;


                            cardWin[i][0].addToWorld();
                            cardWin[i][1].addToWorld();


                            for(int j = 0 ; j < highestCardsOfUserFinish[i].length ;j++)
                            {
                                if (cardsOfUserFinish[i][0] == highestCardsOfUserFinish[i][j])
                                {
                                    cardWin[i][0].getComponent(PokerCardWin.class).brightness  = 1.0f;
                                }
                                if(cardsOfUserFinish[i][1] == highestCardsOfUserFinish[i][j])
                                {
                                    cardWin[i][1].getComponent(PokerCardWin.class).brightness = 1.0f;
                                }
                            }

                            for(int j = 0 ; j < numberSignificantCardsFinish[i]; j++)
                            {
                                if (cardsOfUserFinish[i][0] == highestCardsOfUserFinish[i][j])
                                {
                                    cardWin[i][0].getComponent(PokerCardWin.class).state  = PokerCardWin.State.MARK;
                                }
                                if(cardsOfUserFinish[i][1] == highestCardsOfUserFinish[i][j])
                                {
                                    cardWin[i][1].getComponent(PokerCardWin.class).state = PokerCardWin.State.MARK;
                                }
                            }
                        }

                        for(int j = 0 ; j < highestCardsOfUserFinish[i].length ;j++)
                        {
                            // Exactly 5 community cards are assumed here. valueCommunityCards and
                            // communityCards need at least 5 entries.
                            for (int k = 0; k < 5; k++)
                            {
                                if (valueCommunityCards[k] == highestCardsOfUserFinish[i][j] && communityCards[k] != null)
                                {
                                    communityCards[k].getComponent(PokerCardInfo.class).brightness = 1.0f;
                                }
                            }
                        }
                        for(int j = 0 ; j < numberSignificantCardsFinish[i]; j++)
                        {
                            for (int k = 0; k < 5; k++)
                            {
                                if (valueCommunityCards[k] == highestCardsOfUserFinish[i][j] && communityCards[k] != null)
                                {
                                    communityCards[k].getComponent(PokerCardInfo.class).state = PokerCardInfo.State.MARK;
                                }
                            }
                        }
                    }
                    // Once the timer drops below 3 seconds, the seat's money is set to the
                    // post-match value. The check keeps this from writing again after the first
                    // frame.
                    if(timeProcessFinishMatch[i]< 3)
                    {
                        if(users[seatWhenFinish[i]]!= null && users[seatWhenFinish[i]].getComponent(PokerUserInfo.class).money != moneyUnderAvarWhenFinish[i])
                        {
                            users[seatWhenFinish[i]].getComponent(PokerUserInfo.class).money = moneyUnderAvarWhenFinish[i];
                        }
                    }

                }
                else{

                    // When the timer expires, the slot stops being processed and brightness and
                    // marks go back to normal. Entities are not deleted here.
                    isProcessFinishMatch[i] = false;

                    for(int j = 0 ; j < 2 ;j++)
                    {
                        if(cardWin[i][j] != null)
                        {
                            cardWin[i][j].getComponent(PokerCardWin.class).brightness  = 1.0f;
                            cardWin[i][j].getComponent(PokerCardWin.class).state  = PokerCardWin.State.NORMAL;
                        }
                    }
                    for (int k = 0; k < communityCards.length; k++)
                    {
                        if(communityCards[k] != null)
                        {
                            communityCards[k].getComponent(PokerCardInfo.class).brightness = 1.0f;
                            communityCards[k].getComponent(PokerCardInfo.class).state  = PokerCardInfo.State.NORMAL;
                        }
                    }

                    if(currentTotalBet > 0)
                    {

                        String textRemain = checkDisplayMoney(currentTotalBet);

                        labelMoneyInPot.setText("  " + textRemain + "  ");
                        labelMoneyInPot.pack();
                        labelMoneyInPot.setPosition(positionPotX[2] - labelMoneyInPot.getWidth() / 2 + 12, positionPotY + 28);

                    }
                    else
                    {
                        labelMoneyInPot.setVisible(false);
                    }


                }
            }
        }
    }

    private void _resetMatch()
    {
        // Entities are cleared before the UI is reset.
        _resetEntity();
        _resetUI();
    }

    private void _resetEntity()
    {
        // Each entity group is deleted from the world as a whole. The arrays further down only
        // drop their references.
        Array<Entity> cardsDealing = world.getManager(GroupManager.class).getEntities("cards_dealing");

        for(Entity card : cardsDealing)
        {
            card.deleteFromWorld();
        }

        Array<Entity> cards = world.getManager(GroupManager.class).getEntities("cards");

        for(Entity card : cards)
        {
            card.deleteFromWorld();
        }

        Array<Entity> coins = world.getManager(GroupManager.class).getEntities("coin");

        for(Entity coin : coins)
        {
            coin.deleteFromWorld();
        }

        Array<Entity> animations = world.getManager(GroupManager.class).getEntities("animation_6h");

        for(Entity animation : animations)
        {
            animation.deleteFromWorld();
        }

        // Unlike the finish handling, this resets every seated player, folded ones included.
        for(int i = 0 ; i < 9 ; i ++)
        {
            if(users[i] != null)
            {
                users[i].getComponent(PokerUserInfo.class).duration = 0;
                users[i].getComponent(PokerUserInfo.class).timeRendererAfterAction = 0 ;
                users[i].getComponent(PokerUserInfo.class).action = PokerUserInfo.Action.DEFAULT;
            }
        }

        // The dealer is removed explicitly and nulled, so that a later reset does not delete it
        // again.
        if(dealer!= null)
        {
            dealer.deleteFromWorld();
            dealer = null;
        }

        // The slots below are only nulled, not deleted, so that no stale references survive into
        // the next match.
        for(int i = 0 ; i < dealCards.length ; i ++)
        {
            dealCards[i] = null;
        }

        for(int i = 0 ; i < 9; i++)
        {
            for(int j = 0 ;j < 2; j++)
            {
                dealingCard[i][j] = null;
            }
        }

        for(int i = 0 ; i < communityCards.length ; i ++)
        {
            communityCards[i] = null;
        }

        for(int i = 0 ; i < downFlopCards.length ; i ++)
        {
            downFlopCards[i] = null;
        }

        for(int i = 0 ; i < coinsInPot.length ; i ++)
        {
            coinsInPot[i] = null;
        }

        for(int i = 0 ;  i< 9; i++)
        {
            for(int j = 0 ;  j < MAX_NUMBER_COIN ; j++)
            {
                coinsBet[i][j] = null;
            }
        }

        for(int i = 0 ;  i< 9 ; i ++)
        {
            for(int j = 0 ; j < 2; j++)
            {
                cardWin[i][j] = null;
            }
        }
    }

}
