package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.Clock;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.impl.Game;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen state for a four-seat card table. It turns server commands into seat, player, card and
 * widget changes.
 */
public class MaubinhGameState extends GameState {

    /**
     * Both arrays are indexed by seat, 0 to 3. Each entry is null when that seat is empty.
     */
    private Entity[] seats;
    private Entity[] users;
    /**
     * A negative seat means this client is not seated. Checks in this class use both seat >= 0 and
     * seat != -1.
     */
    private int host, fee, seat;
    private boolean playing = false;
    private boolean isSendRequestShowCard = false;
    private boolean isSorting = false;
    private List<Integer> listDealCard = new ArrayList<>();
    private Table rectangeTable, tableChi12h, tableChi3h, tableChi6h, tableChi9h, readyContainer;
    private Label[] readyLabels;
    private Label tableFee;
    private Label dangxemLabel;
    private TextButton buttonSortAgain, buttonSortDone, standupButton, buttonDoichi, buttonSortAuto;
    private int countSort = 0;
    private String name = "", id = "", avatarUrl = "";
    private Image beginImage, bgButtonSortAgain, bgButtonControl, waitingImage;
    private Button buttonBao, startButton, seat12h, seat3h, seat6h, seat9h;
    private Table layerSortTimeBoard;
    private float sortTime = 0;
    private float timeDelayMoveSeatToPreparePlay = 0;
    private boolean isMoveSeatToPreparePlay = false;
    private int waitingSeat;
    private List<Integer> cardArrBao;

    private Entity[] tempCards = new Entity[4];
    private float delayShowA = 0.0f;
    private int setSpecial = 0;
    private boolean isShowA = false;
    private boolean isShowNumberChiCenter = false;

    private int delayTimeUpdateMoney = 0;

    private int[][] typeHint;
    private int[] seatTypeHint, seatTypeSet;
    private List<Integer> cardsA;

    /**
     * Indexed as [seat][slot] and filled when finish_match arrives.
     */
    private int[][] numberChiEachRound;
    private float delayChi1;
    private float delayChi2;
    private float delayChi3;
    private float delayChiA;
    private float delaySumary;
    private float timeHint;
    private boolean isShowHint;
    private boolean isShowHintOfMine;
    private Clock clock;
    private float timeDelayHintOfMine;
    private float timeDelayUpdateMoneyUnderAvar;
    private boolean isDelayUpdateMoneyUnderAvar;
    private int[] seatUpdateMoneyUnderAvar;
    private long[] moneyUnderAvar;
    private float dealerTime = 0;
    private float compareTime1 = 0, compareTime2 = 0;
    private float compareTime3 = 0;
    private float sumaryTime = 0;
    private int kindSumarySound;
    private boolean isQuitPenalty;

    @Override
    protected void onUpdateResponseQueue(String cmd, ISFSObject params) {
        if (cmd.equals("table_info")) {
            playing = params.getBool("is_playing");
            host = params.getInt("host_id");
            fee = params.getInt("table_fee");
            tableFee.setText("Bàn " + Info.RoomTitle + ": " + checkDisplayMoney(fee));
            ISFSObject playerInfo = params.getSFSObject("player_info");
            name = playerInfo.getUtfString("nick_name");
            id = playerInfo.getUtfString("user_id");
            avatarUrl = playerInfo.getUtfString("avatar_img");
            ISFSObject matchInfo = params.getSFSObject("match_info");
            ISFSArray listPlayers = params.getSFSArray("list_players");
            seat6h.setVisible(true);
            seat3h.setVisible(true);
            seat12h.setVisible(true);
            seat9h.setVisible(true);
            for (int i = 0; i < listPlayers.size(); i++) {
                ISFSObject player = listPlayers.getSFSObject(i);
                int state = player.getInt("state");
                int seat = player.getInt("seat");
                long money = player.getLong("money");
                String nick = player.getUtfString("nick");
                String id = player.getUtfString("user_id");
                String avatar = player.getUtfString("avatar");
                createNewPlayer(nick, id, avatar, money, seat, state, false);
                if (state == 3) {
                    showReadyState(seat, 1);
                }
            }
            readyContainer.setVisible(!playing);
            // The table holds four players, so any smaller count invites the viewer to sit down.
            if (listPlayers.size() < 4) {
                toast("Bạn hãy ngồi xuống để bắt đầu chơi game");
            } else {
                toast("Bàn chơi đã đầy!");
            }
            // A negative host_id is skipped before users is indexed.
            if (host >= 0 && users[host] != null) {
                users[host].getComponent(User.class).isHost = true;
            }
            if (matchInfo != null) {
                int gameState = matchInfo.getInt("game_state");
                long timeWait = matchInfo.getLong("time_wait");
                clock.setVisible(true);
                // time_wait is in milliseconds, truncated to whole seconds: 14500 gives 14.
                clock.setDuration((int) (timeWait / 1000));
                clock.start();
                ISFSArray listStateInfo = matchInfo.getSFSArray("state_info");
                for (int i = 0; i < listStateInfo.size(); i++) {
                    ISFSObject stateInfo = listStateInfo.getSFSObject(i);
                    int seat = stateInfo.getInt("seat");
                    int playState = stateInfo.getInt("play_state");
                    // Game state 0 maps play_state 0 to SORTING and 2 to SORT_DONE. Other play
                    // states leave the action alone. Game state 1 resets it to DEFAULT. Only users
                    // already PLAYING are touched.
                    if (gameState == 0) {
                        if (users[seat] != null && users[seat].getComponent(User.class).state == User.State.PLAYING) {
                            if (playState == 0) {
                                users[seat].getComponent(User.class).action = User.Action.SORTING;
                            } else if (playState == 2) {
                                users[seat].getComponent(User.class).action = User.Action.SORT_DONE;
                            }
                        }
                    } else if (gameState == 1) {
                        if (users[seat] != null && users[seat].getComponent(User.class).state == User.State.PLAYING) {
                            users[seat].getComponent(User.class).action = User.Action.DEFAULT;
                        }
                    }
                }
            }
        } else if (cmd.equals("choose_seat")) {
            int canSeat = params.getInt("can_seat");
            int seat = params.getInt("seat");
            // A granted seat is confirmed by sending player_seat for the same seat.
            if (canSeat == 1) {
                ISFSObject p = new SFSObject();
                p.putInt("seat", seat);
                connector.sendUDP("game.player_seat", p, false);
            } else {
                String des = params.getUtfString("des");
                // On refusal, seat buttons are shown again in this order: seats 0 to 3 map to 6h,
                // 3h, 12h and 9h.
                if (seats[0] != null) {
                    seat6h.setVisible(true);
                }
                if (seats[1] != null) {
                    seat3h.setVisible(true);
                }
                if (seats[2] != null) {
                    seat12h.setVisible(true);
                }
                if (seats[3] != null) {
                    seat9h.setVisible(true);
                }
                toast(des);
            }
        } else if (cmd.equals("player_seat")) {
            host = params.getInt("host_id");
            int canSeat = params.getInt("can_seat");
            if (canSeat == 1) {
                int state = params.getInt("state");
                int seat = params.getInt("seat");
                // During a match the new seat is kept in waitingSeat and this.seat is left as it
                // was. Because of this, player_leave must check both fields.
                if (playing) {
                    waitingSeat = seat;
                } else {
                    this.seat = seat;
                }
                long money = params.getLong("total_money");
                createNewPlayer(name, id, avatarUrl, money, seat, state, false);
                if (host == seat) {
                    users[seat].getComponent(User.class).isHost = true;
                }
                seat6h.setVisible(false);
                seat3h.setVisible(false);
                seat12h.setVisible(false);
                seat9h.setVisible(false);
                dangxemLabel.setVisible(false);
                turnOnButton(standupButton);
                if (playing) {
                    waitingImage.setVisible(true);
                } else {
                    reseating();
                    waitingImage.setVisible(false);
                }
                // The lock button is offered only to the host, and only between matches.
                if (!playing && this.seat >= 0 && this.seat == this.host) {
                    showLockButton(true);
                } else {
                    showLockButton(false);
                }
                if (!playing && this.seat >= 0) {
                    showInviteButton(true);
                }
            }
        } else if (cmd.equals("new_player")) {
            int playerState = params.getInt("player_state");
            int playerSeat = params.getInt("player_seat");
            long playerMoney = params.getLong("player_money");
            String playerAvatar = params.getUtfString("player_avatar");
            String playerName = params.getUtfString("name");
            String playerId = params.getUtfString("user_id");
            createNewPlayer(playerName, playerId, playerAvatar, playerMoney, playerSeat, playerState, false);
            // The start button appears only for the host between matches, once at least two seats
            // are occupied.
            if (!playing && host >= 0 && host == seat) {
                int numberRemain = 0;
                for (int i = 0; i < users.length; i++) {
                    if (users[i] != null) {
                        numberRemain++;
                    }
                }
                if (numberRemain > 1) {
                    startButton.setVisible(true);
                }
            }
        } else if (cmd.equals("deal_card")) {
            readyContainer.setVisible(false);
            playing = true;
            // The quit penalty flag is raised while cards are out and lowered once finish_match
            // arrives.
            isQuitPenalty = true;
            beginImage.setVisible(false);
            startButton.setVisible(false);
            showInviteButton(false);
            showLockButton(false);
            clock.stop();
            dealerTime = 0;
            movePlayerToPlayingSeat();
            List<Integer> listCards = (List<Integer>) params.getIntArray("cards");
            // The division is done in int before the float assignment, so fractions of a second
            // are dropped: 29999 ms becomes 29.
            sortTime = (params.getInt("sort_time") / 1000);
            listDealCard = swapList(listCards);
            countSort = 0;
            dealCards(listDealCard);
            // Every occupied seat starts sorting, whether or not this client is seated.
            for (int i = 0; i < 4; i++) {
                if (users[i] != null && users[i].getComponent(User.class) != null) {
                    users[i].getComponent(User.class).action = User.Action.SORTING;
                }
            }
            // Sorting controls and the sort timer board are shown only to a seated client.
            if (seat != -1) {
                bgButtonSortAgain.setVisible(false);
                bgButtonControl.setVisible(true);
                turnOnButton(buttonSortDone);
                turnOnButton(buttonDoichi);
                turnOnButton(buttonSortAuto);
                turnOffButton(buttonSortAgain);
                isSendRequestShowCard = true;
                isShowHintOfMine = true;
                isSorting = true;
                timeDelayHintOfMine = 0f;
                // The timer board fades in over one second, after a one-second delay.
                layerSortTimeBoard.addAction(
                        Actions.sequence(
                                Actions.delay(1),
                                Actions.alpha(1.0f, 1.0f, Interpolation.fade)
                        )
                );
                layerSortTimeBoard.setPosition(0, -Game.VIRTUAL_HEIGHT / 2.0f + 20);
                rectangeTable.setVisible(true);
            }
        } else if (cmd.equals("finish_match")) {
            isQuitPenalty = false;
            timeDelayUpdateMoneyUnderAvar = 0;
            isDelayUpdateMoneyUnderAvar = true;
            rectangeTable.setVisible(false);
            isShowNumberChiCenter = false;
            // Row layout per seat: slots 0 to 2 hold the three chi counts, 3 the ace count and 4
            // the signed total. The array must be at least 4 by 5.
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 5; j++) {
                    numberChiEachRound[i][j] = 0;
                }
            }
            // Set to -1 here so that only the delays set by the results below carry values for
            // this match.
            delayChi1 = delayChi2 = delayChi3 = delayChiA = delaySumary = -1;
            clock.stop();
            clock.setVisible(false);
            bgButtonSortAgain.setVisible(false);
            bgButtonControl.setVisible(false);
            turnOffButton(buttonSortAgain);
            turnOffButton(buttonSortDone);
            turnOffButton(buttonDoichi);
            turnOffButton(buttonSortAuto);
            turnOffButton(buttonBao);
            timeHint = 0;
            isShowHint = true;
            isShowHintOfMine = false;
            for (int i = 0; i < 4; i++) {
                if (users[i] != null) {
                    users[i].getComponent(User.class).action = User.Action.DEFAULT;
                }
            }
            if (layerSortTimeBoard.getColor().a == 1.0f) {
                layerSortTimeBoard.getColor().a = 0.0f;
            }
            movePlayerToPreparingSeatOther();
            for (int i = 0; i < 4; i++) {
                if (tempCards[i] != null) {
                    tempCards[i].deleteFromWorld();
                    tempCards[i] = null;
                }
                // Seats missing from game_result keep -1; each result later writes its own seat
                // number into its slot.
                seatUpdateMoneyUnderAvar[i] = -1;
            }

            if (layerSortTimeBoard.getColor().a == 1.0f) {
                layerSortTimeBoard.addAction(Actions.alpha(0.0f, 1.0f, Interpolation.fade));
            }

            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 3; j++) {
                    // -2 is the cleared value; only staged, non-special branches overwrite it.
                    typeHint[i][j] = -2;
                }
            }

            int countSpecial = 0;
            int sizeResults = 0;
            int sizeMoneyAPos = 0;
            List<Integer> listPlayerLeave = (List<Integer>) params.getIntArray("player_leave");
            ISFSArray results = params.getSFSArray("game_result");
            for (int i = 0; i < results.size(); i++) {
                ISFSObject result = results.getSFSObject(i);
                int specialSet = result.getInt("special_set");
                int moneyA = result.getInt("money_ace");
                if (specialSet != 0) {
                    countSpecial++;
                }
                sizeResults++;
                if (moneyA > 0) {
                    sizeMoneyAPos++;
                }
            }

            // isShowA is only ever set to true in this handler, never cleared here.
            if (sizeMoneyAPos > 0) {
                isShowA = true;
            }

            // The bat/bi sap lists come only from this client's own result. They stay null when
            // the client has no seat or no result, and that null is passed to every summary call.
            List<Integer> listBatSap = null;
            for (int i = 0; i < results.size(); i++) {
                ISFSObject result = results.getSFSObject(i);
                int seat = result.getInt("seat");
                if (this.seat >= 0 && this.seat == seat) {
                    listBatSap = (List<Integer>) result.getIntArray("list_bat_sap");
                }
            }

            List<Integer> listBiSap = null;
            for (int i = 0; i < results.size(); i++) {
                ISFSObject result = results.getSFSObject(i);
                int seat = result.getInt("seat");
                if (this.seat >= 0 && this.seat == seat) {
                    listBiSap = (List<Integer>) result.getIntArray("list_bi_sap");
                }
            }

            for (int i = 0; i < results.size(); i++) {
                ISFSObject result = results.getSFSObject(i);
                int specialSet = result.getInt("special_set");
                int seat = result.getInt("seat");
                long moneyChange = result.getLong("money_change");
                int numberchi = result.getInt("number_chi");
                boolean isLostAllBranch = result.getBool("is_lost_all_branch");
                int moneyA = result.getInt("money_ace");
                seatUpdateMoneyUnderAvar[seat] = seat;
                long totalMoney = result.getLong("total_money");
                moneyUnderAvar[seat] = totalMoney;
                // The staged, chi-by-chi reveal runs only while at least two results have no
                // special set. With 4 results and 2 special sets, 2 < 3 picks the staged path.
                // With 3 special sets, 3 < 3 fails and every hand is shown at once with short
                // delays.
                if (countSpecial < sizeResults - 1) {
                    showMoneyAndAnimAtWhenFinish(seat, moneyA, 16, 20);
                    delayShowA = 16;
                    delayChiA = 16;
                    // Integer division, so the quotient truncates: moneyA 2500 with fee 1000
                    // stores 2. A fee of 0 throws ArithmeticException here.
                    numberChiEachRound[seat][3] = (int) (moneyA / fee);
                    if (isShowA) {
                        delayTimeUpdateMoney = 21;
                    } else {
                        delayTimeUpdateMoney = 16;
                    }
                } else {
                    showMoneyAndAnimAtWhenFinish(seat, moneyA, 1, 4);
                    delayShowA = 1;
                    delayChiA = 1;
                    numberChiEachRound[seat][3] = (int) (moneyA / fee);
                    if (isShowA) {
                        delayTimeUpdateMoney = 6;
                    } else {
                        delayTimeUpdateMoney = 2;
                    }
                }
                ISFSArray branchsInfo = result.getSFSArray("branch_info");
                for (int j = 0; j < branchsInfo.size(); j++) {
                    ISFSObject branchInfo = branchsInfo.getSFSObject(j);
                    List<Integer> cards = (List<Integer>) branchInfo.getIntArray("cards");
                    int money = branchInfo.getInt("money_result");
                    int type = branchInfo.getInt("type");
                    int number = branchInfo.getInt("number_chi");
                    if (moneyA > 0) {
                        for (int k = 0; k < cards.size(); k++) {
                            // Only cards whose code is a multiple of 13 go into cardsA, and only
                            // for results with positive ace money. This handler appends to cardsA
                            // and never clears it.
                            if (cards.get(k) % 13 == 0) {
                                cardsA.add(cards.get(k));
                            }
                        }
                    }
                    if (countSpecial < sizeResults - 1) {
                        if (specialSet == 0) {
                            // In the staged path the three chi comparisons start 5 seconds apart,
                            // at 0.7, 5.7 and 10.7. The ace stage follows at 16.
                            if (j == 0) {
                                delayChi1 = 0.7f;
                                numberChiEachRound[seat][0] = number;
                            } else if (j == 1) {
                                delayChi2 = 5.7f;
                                numberChiEachRound[seat][1] = number;
                            } else if (j == 2) {
                                delayChi3 = 10.7f;
                                numberChiEachRound[seat][2] = number;
                            }
                            // This client's own staged reveal delays the move back to the
                            // preparing seat by 15. Other seats do not change this timer.
                            if (this.seat >= 0 && this.seat == seat) {
                                timeDelayMoveSeatToPreparePlay = 15;
                                isMoveSeatToPreparePlay = true;
                                if (sizeMoneyAPos > 0) {
                                    // The last argument grows by 5 when any result has ace money
                                    // (30 instead of 25). This leaves room for the extra ace
                                    // stage, which also moves the summary from 16 to 21.
                                    showCardInHand(cards, j, 30);
                                } else {
                                    showCardInHand(cards, j, 25);
                                }
                                showMoneyAndAnimationWhenFinish(money, this.seat, j);
                            } else {
                                if (sizeMoneyAPos > 0) {
                                    showOppnentCards(cards, seat, j, 30);
                                } else {
                                    showOppnentCards(cards, seat, j, 25);
                                }
                                showMoneyAndAnimationWhenFinish(money, seat, j);
                            }
                            typeHint[seat][j] = type;
                            seatTypeHint[seat] = seat;
                            seatTypeSet[seat] = specialSet;
                        } else {
                            if (this.seat >= 0 && this.seat == seat) {
                                timeDelayMoveSeatToPreparePlay = 0.1f;
                                isMoveSeatToPreparePlay = true;
                                isShowNumberChiCenter = true;
                                if (sizeMoneyAPos > 0) {
                                    showAllCardInHand(cards, j, 30);
                                } else {
                                    showAllCardInHand(cards, j, 25);
                                }
                            } else {
                                if (sizeMoneyAPos > 0) {
                                    showAllOppnentCards(cards, seat, j, 30);
                                } else {
                                    showAllOppnentCards(cards, seat, j, 25);
                                }
                            }
                            if (sizeMoneyAPos > 0) {
                                showSetSpecialText(seat, specialSet, 0, 20);
                            } else {
                                showSetSpecialText(seat, specialSet, 0, 15);
                            }
                        }
                    } else {
                        // When all hands are revealed at once, the move back to the preparing
                        // seats is due almost immediately for every seat, not only this client's.
                        timeDelayMoveSeatToPreparePlay = 0.1f;
                        isMoveSeatToPreparePlay = true;
                        if (this.seat >= 0 && this.seat == seat) {
                            if (sizeMoneyAPos > 0) {
                                showAllCardInHand(cards, j, 15);
                            } else {
                                showAllCardInHand(cards, j, 10);
                            }
                        } else {
                            if (sizeMoneyAPos > 0) {
                                showAllOppnentCards(cards, seat, j, 15);
                            } else {
                                showAllOppnentCards(cards, seat, j, 10);
                            }
                        }
                    }
                }

                // The stage timers are zeroed again for each result in the staged path.
                if (countSpecial < sizeResults - 1) {
                    compareTime1 = compareTime2 = compareTime3 = sumaryTime = sortTime = 0;
                    if (sizeMoneyAPos > 0) {
                        showSumaryMatch(moneyChange, seat, totalMoney, specialSet, listBatSap, listBiSap, 21, 30);
                        if (this.seat >= 0 && users[this.seat] != null && users[this.seat].getComponent(User.class).state == User.State.PLAYING) {
                            showSuphamPlayerLeave(listPlayerLeave, 1, 30);
                        }
                        if (moneyChange > 0) {
                            delaySumary = 21;
                            // The total is stored with the sign of the money change. A zero change
                            // leaves slot 4 at the 0 set at the top of this handler.
                            numberChiEachRound[seat][4] = numberchi;
                        } else if (moneyChange < 0) {
                            delaySumary = 21;
                            numberChiEachRound[seat][4] = -numberchi;
                        }
                    } else {
                        showSumaryMatch(moneyChange, seat, totalMoney, specialSet, listBatSap, listBiSap, 16, 25);
                        if (this.seat >= 0 && users[this.seat] != null && users[this.seat].getComponent(User.class).state == User.State.PLAYING) {
                            showSuphamPlayerLeave(listPlayerLeave, 1, 25);
                        }
                        if (moneyChange > 0) {
                            delaySumary = 16;
                            numberChiEachRound[seat][4] = numberchi;
                        } else if (moneyChange < 0) {
                            delaySumary = 16;
                            numberChiEachRound[seat][4] = -numberchi;
                        }
                    }
                } else {
                    // In the at-once path the summary timer is fixed at 15 and sort time is
                    // cleared.
                    sumaryTime = 15;
                    sortTime = 0;
                    if (sizeMoneyAPos > 0) {
                        showAllSumaryMatch(moneyChange, seat, totalMoney, specialSet, listBatSap, listBiSap, 5, 15);
                        if (this.seat >= 0 && users[this.seat] != null && users[this.seat].getComponent(User.class).state == User.State.PLAYING) {
                            showSuphamPlayerLeave(listPlayerLeave, 1, 15);
                        }
                        if (moneyChange > 0) {
                            delaySumary = 5;
                            numberChiEachRound[seat][4] = numberchi;
                        } else if (moneyChange < 0) {
                            delaySumary = 5;
                            numberChiEachRound[seat][4] = -numberchi;
                        }
                        showSetSpecialText(seat, specialSet, 5, 13);
                    } else {
                        showAllSumaryMatch(moneyChange, seat, totalMoney, specialSet, listBatSap, listBiSap, 0, 10);
                        if (this.seat >= 0 && users[this.seat] != null && users[this.seat].getComponent(User.class).state == User.State.PLAYING) {
                            showSuphamPlayerLeave(listPlayerLeave, 1, 10);
                        }
                        if (moneyChange > 0) {
                            delaySumary = 0.5f;
                            numberChiEachRound[seat][4] = numberchi;
                        } else if (moneyChange < 0) {
                            delaySumary = 0.5f;
                            numberChiEachRound[seat][4] = -numberchi;
                        }
                        showSetSpecialText(seat, specialSet, 0, 8);
                    }
                }
                // Sound priority for this client's own result: a special set gives 4, a win gives
                // 2 and losing every branch gives 3. Any other loss gives 1, unless the field
                // already holds 3. A zero money change leaves the field unchanged.
                if (this.seat >= 0 && this.seat == seat) {
                    if (specialSet != 0) {
                        kindSumarySound = 4;
                    } else {
                        if (specialSet == 0) {
                            if (moneyChange > 0) {
                                kindSumarySound = 2;
                            } else if (moneyChange < 0) {
                                if (isLostAllBranch) {
                                    kindSumarySound = 3;
                                } else if (kindSumarySound != 3) {
                                    kindSumarySound = 1;
                                }
                            }
                        }
                    }
                }
            }
        } else if (cmd.equals("finish_match_remain_one")) {
            isQuitPenalty = true;
            for (int i = 0; i < 4; i++) {
                if (users[i] != null) {
                    users[i].getComponent(User.class).action = User.Action.DEFAULT;
                }
            }
            // Pending actions are cleared first; otherwise the fade-in queued at deal time could
            // raise alpha again after it is zeroed below.
            layerSortTimeBoard.clearActions();
            if (layerSortTimeBoard.getColor().a != 0.0f) {
                layerSortTimeBoard.getColor().a = 0.0f;
            }

            bgButtonSortAgain.setVisible(false);
            bgButtonControl.setVisible(false);
            rectangeTable.setVisible(false);
            turnOffButton(buttonSortAgain);
            turnOffButton(buttonSortDone);
            turnOffButton(buttonDoichi);
            turnOffButton(buttonSortAuto);
            turnOffButton(buttonBao);
            isShowHintOfMine = false;
            deleteCardInHand();
            movePlayerToPreparingSeatOther();

            int seat = params.getInt("seat");
            long money = params.getLong("money_change");
            long updateMoney = params.getLong("update_money");
            List<Integer> listPlayerLeave = (List<Integer>) params.getIntArray("player_leave");
            if (this.seat >= 0 && users[this.seat] != null && users[this.seat].getComponent(User.class).state == User.State.PLAYING) {
                showSuphamPlayerLeave(listPlayerLeave, 0, 5);
            }
            showAnimationWhenFinishRemainOne(money, seat, updateMoney);
            timeDelayMoveSeatToPreparePlay = 0.1f;
            isMoveSeatToPreparePlay = true;
        } else if (cmd.equals("ready")) {
            // "ready" needs no handling here
        } else if (cmd.equals("update_host")) {
            int host = params.getInt("host_id");
            boolean isPlaying = params.getBool("is_playing");
            updateHost(host, isPlaying);
        } else if (cmd.equals("new_match")) {
            readyContainer.setVisible(true);
            _resetMatch();
            // Everyone except the host gets a 15-second countdown before the match.
            if (this.seat != this.host) {
                clock.setVisible(true);
                clock.setDuration(15);
                clock.start();
                beginImage.setVisible(true);
            }
            int numberRemain = 0;
            for (int i = 0; i < users.length; i++) {
                if (users[i] != null) {
                    numberRemain++;
                }
            }
            // The same rule applies at new_match: this client must be the host and at least two
            // users must be seated.
            if (host >= 0 && this.seat == host && numberRemain > 1) {
                startButton.setVisible(true);
            }
            if (this.seat >= 0 && this.seat == this.host) {
                showLockButton(true);
            } else {
                showLockButton(false);
            }
            if (this.seat >= 0) {
                showInviteButton(true);
            }
        } else if (cmd.equals("reset_match")) {
            _resetMatch();
            timeDelayMoveSeatToPreparePlay = 0.1f;
            isMoveSeatToPreparePlay = true;
            delayChi1 = delayChi2 = delayChi3 = delayChiA = delaySumary = -1;

            // Running fades are cleared before alpha is zeroed, so no chi table fades back in
            // after the reset.
            tableChi6h.clearActions();
            tableChi12h.clearActions();
            tableChi9h.clearActions();
            tableChi3h.clearActions();

            tableChi6h.getColor().a = 0;
            tableChi12h.getColor().a = 0;
            tableChi9h.getColor().a = 0;
            tableChi3h.getColor().a = 0;

            if (this.seat >= 0 && this.seat == this.host) {
                showLockButton(true);
            } else {
                showLockButton(false);
            }
            if (this.seat >= 0) {
                showInviteButton(true);
            }
        } else if (cmd.equals("player_leave")) {
            int seat = params.getInt("seat");
            int reason = params.getInt("reason");
            deletePlayer(seat);
            // Kicks and leaves apply to this client when either its seat or its waiting seat
            // matches.
            if (this.seat == seat || waitingSeat == seat) {
                if (reason == 0) {
                    ((Casino) parent).addChangeStateMessage("Bạn đã bị đá khỏi phòng vì thời gian time out quá lâu");
                    parent.changeState("ChoiceRoomState");
                } else if (reason == 4) {
                    toast("Bạn không đủ tiền để tiếp tục chơi!");
                    standUp(seat);
                } else if (reason == 3) {
                    standUp(seat);
                } else if (reason == 6) {
                    ((Casino) parent).addChangeStateMessage("Bạn bị đẩy ra khỏi bàn chơi vì kết nối mạng không ổn định!");
                    parent.changeState("ChoiceRoomState");
                } else if (reason == 9) {
                    ((Casino) parent).addChangeStateMessage("Bạn bị kích bởi chủ bàn" + (readyLabels[seat].isVisible() ? "!" : " vì không sẵn sàng!"));
                    parent.changeState("ChoiceRoomState");
                } else {
                    parent.changeState("ChoiceRoomState");
                }
            } else {
                int numberRemain = 0;
                for (int i = 0; i < users.length; i++) {
                    if (users[i] != null) {
                        numberRemain++;
                    }
                }
                // With one user or none left, the countdown, begin image and start button are
                // withdrawn.
                if (numberRemain <= 1) {
                    clock.stop();
                    beginImage.setVisible(false);
                    startButton.setVisible(false);
                }
            }
            // seat indexes readyLabels directly, so it must be 0 to 3.
            readyLabels[seat].setVisible(false);
        } else if (cmd.equals("update_state")) {
            ISFSArray newListPlayers = params.getSFSArray("update_player_state");
            for (int i = 0; i < newListPlayers.size(); i++) {
                ISFSObject player = newListPlayers.getSFSObject(i);
                int state = player.getInt("state");
                int seat = player.getInt("seat");
                long money = player.getLong("money");
                // Only occupied seats are updated. States other than 1 and 2 keep the old state,
                // but money is always overwritten.
                if (users[seat] != null) {
                    User user = users[seat].getComponent(User.class);
                    if (state == 1) {
                        user.state = User.State.PLAYING;
                    } else if (state == 2) {
                        user.state = User.State.VIEWING;
                    }
                    user.money = money;
                }
            }
        } else if (cmd.equals("show_cards")) {
            int seat = params.getInt("seat");
            if (users[seat] != null) {
                users[seat].getComponent(User.class).action = User.Action.SORT_DONE;
            }
        } else if (cmd.equals("sort_again")) {
            int seat = params.getInt("seat");
            if (users[seat] != null) {
                users[seat].getComponent(User.class).action = User.Action.SORT_AGAIN;
            }
        } else if (cmd.equals("new_level")) {
            int seat = params.getInt("seat");
            int level = params.getInt("new_level");
            if (users[seat] != null) {
                Position p = users[seat].getComponent(Position.class);
                if (p != null) {
                    showLevelUp(p.x + 36, p.y + 45, level);
                }
            }
        } else if (cmd.equals("show_bao")) {
            // The old list is cleared before it is replaced by the list from params. The Bao
            // button is enabled only while this client is still sorting.
            cardArrBao.clear();
            setSpecial = params.getInt("type");
            if (isSorting) {
                turnOnButton(buttonBao);
            }
            cardArrBao = (List<Integer>) params.getIntArray("card");
        }
    }


}
