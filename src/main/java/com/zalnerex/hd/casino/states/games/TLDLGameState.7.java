package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zalnerex.hd.casino.components.Card;
import com.zalnerex.hd.casino.components.Touch;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.EntityFactory;
import com.zalnerex.hd.casino.objects.Message;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.systems.TouchedCardHandlerSystem;
import com.zalnerex.hd.casino.utils.SystemObserver;
import com.zalnerex.hd.utils.Utils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class TLDLGameState extends GameState {
  
  private List<Integer> listCardSelected;
  private List<Integer> listFightCard;
  private List<Integer> cardRemainEntity;
  private List<Entity> result;
  
  private TouchedCardHandlerSystem cardHandlerSystem;
  private SystemObserver cardObserver; // card click
  
  private Label cardRemainLabel[];
  
  private Vector<Message> messageQueue;
  private Vector<Message> newMessages;
  
  private boolean iPlaying;
  
  private Table backOptionsTable;
  
  private BitmapFont font13;
  
  private TextButton standButton;
  
  private Entity[] seats, charCard;
  
  private int[] cardRemain;
  private int seat;
  private int caculateSeat;
  private int messageDistance;
  
  private boolean notSuggest;

  List<Integer> temp;
  
  //******************************************************************************//
  //*********************************** SUGEST CARD ******************************//
  //******************************************************************************//
  private void showSuggestFight(){
    // The old observer is removed first so that clicks never reach two listeners.
    if (cardObserver!=null){
      cardHandlerSystem.removeClickedObserver(cardObserver);
    }
    // With no cards left, no new observer is registered, but the old one has still been removed.
    if (cardRemainEntity.size() > 0) {
      // cai dat su kien click card
      cardObserver = new SystemObserver() {
        
        @Override
        public void notify(Entity[] es) {
          if (es != null && es.length > 0) {
            Card card = es[0].getComponent(Card.class);
            Touch touch = es[0].getComponent(Touch.class);
            if (card != null) {
              // Only a completed click triggers a suggestion. The selection is re-read each time
              // because it changes between clicks.
              if (touch.state == Touch.State.CLICK) {
                listCardSelected = cardHandlerSystem.getSelectedCards();
                suggetsSelectedCard(listCardSelected, card.value);
              }
            }
          }
        }
        
      };
      
      cardHandlerSystem.registerClickedObserver(cardObserver);
    }
  }
  
  /**
   * Grows a copy of the selection into consecutive pairs, one card per pass. With an odd count it
   * looks for the same rank in another suit to finish the pair; with an even count it looks for
   * the next rank to start the next pair, where rank 12 is followed by rank 0. Rank 1 never joins.
   * Example: a selected rank 3 gains another rank 3, then a rank 4, and so on until 6 cards.
   */
  private List<Integer> checkDoiThong(List<Integer> selectedCard) {
    List<Integer> result = new ArrayList<Integer>();
    
    // copy selected cards to result
    for (int i = 0; i < selectedCard.size(); i++) {
      result.add(selectedCard.get(i));
    }
    
    int sizeMask;
    // check doi thong
    while (true) {
      // moi lan quet chi them 1 la bai
      sizeMask = result.size();
      for (int j = 0; j < cardRemainEntity.size(); j++) {
        if (cardRemainEntity.get(j) % 13 == 1) {
          continue;
        }
        
        if (result.size() % 2 == 1) {
          // tim la con lai cua doi: cung gia tri, khac chat
          if (cardRemainEntity.get(j) % 13 == result.get(result.size() - 1) % 13) {
            // Same value means same suit, so this test also keeps the last result card from
            // matching itself.
            if (cardRemainEntity.get(j) / 13 != result.get(result.size() - 1) / 13) {
              result.add(cardRemainEntity.get(j));
              break;
            }
          }
        }else {
          // add vao la dau cua doi ke tiep trong doi thong
          if ((cardRemainEntity.get(j) % 13 == 0
              && result.get(result.size() - 1) % 13 == 12)
              || cardRemainEntity.get(j) % 13 - 1 == result.get(result.size() - 1) % 13) {
            result.add(cardRemainEntity.get(j));
            break;
          }
        }
      }
      // The length test runs before the stall test, so a finished chain of 6 or more is returned
      // as soon as it has an even count.
      if (result.size() >= 6 && result.size() % 2 == 0) {
        return result;
      } else {
        // A pass that adds nothing means the chain can't grow, so this return is what ends the
        // otherwise endless loop.
        if(result.size() - sizeMask != 1 ) {
          return null;
        }
        // lap lai voi la bai tiep theo
      }
    }
  }
  
  /**
   * Completes three of one rank from one or two selected cards. Any other size gives null. With
   * two cards only the first one's rank is compared.
   */
  private List<Integer> checkVenh3(List<Integer> selectedCard) {
    List<Integer> result = new ArrayList<Integer>();
    
    for (int i = 0; i < selectedCard.size(); i++) {
      result.add(selectedCard.get(i));
    }
    // so sanh can giong nhau ve mat gia tri
    if (selectedCard.size() == 1) {
      for (int i = 0; i < cardRemainEntity.size(); i++) {
        if ((cardRemainEntity.get(i) % 13 == selectedCard.get(0) % 13)
            && (cardRemainEntity.get(i) != selectedCard.get(0))) {
          result.add(cardRemainEntity.get(i));
        }
        if (result.size() == 3) {
          return result;
        }
      }
      
    }
    if (selectedCard.size() == 2) {
      for (int i = 0; i < cardRemainEntity.size(); i++) {
        if ((cardRemainEntity.get(i) % 13 == selectedCard.get(0) % 13)
            && (cardRemainEntity.get(i) != selectedCard.get(0))
            && (cardRemainEntity.get(i) != selectedCard.get(1))) {
          result.add(cardRemainEntity.get(i));
          if (result.size() == 3) {
            return result;
          }
        }
      }
    }
    return null;
  }
  
  /**
   * Only the first selected card is used. It is paired with the first remaining card of its rank
   * in another suit.
   */
  private List<Integer> checkDoi(List<Integer> selectedCard) {
    List<Integer> result = new ArrayList<Integer>();
    
    result.add(selectedCard.get(0));
    for (int i = 0; i < cardRemainEntity.size(); i++) {
      // neu gia tri bang nhau va loai bai khac nhau
      if (cardRemainEntity.get(i) % 13 == selectedCard.get(0) % 13
          && cardRemainEntity.get(i) / 13 != selectedCard.get(0) / 13) {
        result.add(cardRemainEntity.get(i));
        return result;
      }
    }
    return null;
  }
  
  /**
   * Here length -1 means any run of at least 3. The selection is sorted, and its ranks must step
   * by exactly 1 or null is returned. Ranks are value % 13.
   */
  private List<Integer> checkDay(List<Integer> selectedCard, int length, int cardNew) {
    List<Integer> result = new ArrayList<Integer>();
    List<Integer> list = sortListCard(selectedCard);
    for (int i = 0; i < list.size(); i++) {
      result.add(list.get(i));
    }
    // so sanh so bai hien da chon co phai la day khong
    for (int i = 0; i < result.size() - 1; i++) {
      if (Math.abs(result.get(i) % 13 - result.get(i + 1) % 13) != 1) {
        return null;
      }
    }
    // check neu day den A thi tra ve
    if (result.get(result.size() - 1) % 13 == 0
        && ((result.size() >= 3 && length == -1) || result.size() == length)) {
      return result;
    }
    
    if (list.size() == 2 && length == 3
        && Math.abs(result.get(0) % 13 - result.get(1) % 13) == 12) {
      // add k
      for (int i = 0; i < cardRemainEntity.size(); i++) {
        if (cardRemainEntity.get(i) % 13 == 11) {
          result.add(cardRemainEntity.get(i));
          return result;
        }
      }
    }
    
    // At most one card is appended per remaining card scanned. A card with the same rank as the
    // tail, or of rank 1, never extends the run, and rank 0 is appended only after rank 12.
    for (int i = 0; i < cardRemainEntity.size(); i++) {
      // neu co cung gia tri voi la cuoi hoac la quan
      // thi bo qua lan so sanh nay
      if (cardRemainEntity.get(i) % 13 == result.get(result.size() - 1) % 13
          || cardRemainEntity.get(i) % 13 == 1) {
        continue;
      }
      // neu la bo A
      if (cardRemainEntity.get(i) % 13 == 0) {
        if (result.get(result.size() - 1) % 13 == 12) {
          result.add(cardRemainEntity.get(i));
        }
      } else {
        // bai moi chon nam o dau day thi them vao dau
        if (cardNew == result.get(0) && result.size() > 1) {
          if (result.get(0) % 13 - 1 == cardRemainEntity.get(i) % 13){
            result.add(cardRemainEntity.get(i));
          }
        } else {
          // bai moi chon nam o cuoi day thi them vao cuoi
          if (cardNew == result.get(result.size() - 1) && result.size() > 1) {
            if (result.get(result.size() - 1) % 13 + 1 == cardRemainEntity.get(i)
                % 13) {
              result.add(cardRemainEntity.get(i));
            }
          } else {
            // cho vao cuoi
            if ((result.get(result.size() - 1) % 13 + 1 == cardRemainEntity.get(i) % 13
                && cardRemainEntity.get(i)
                    % 13 > result
                        .get(0) % 13)
                || // cho vao dau
                (result.get(0) % 13 - 1 == cardRemainEntity.get(i) % 13
                    && cardRemainEntity.get(i)
                        % 13 < result.get(
                            result.size() - 1)
                            % 13)) {
              result.add(cardRemainEntity.get(i));
            }
            
          }
        }
      }
      // sap xep day moi theo thu tu tang dan, trong 1 so truong hop danh bai moi
      // co the lam day khong co thu tu
      result = sortListCard(result);
      if (result.size() == length) {
        return result;
      }
    }
    
    if (length == -1 && result.size() >= 3) {
      return result;
    }
    return null;
  }
  
  // kiem tra day bai co the danh hay ko
  private boolean testSelectedCard(List<Integer> selectedCard, int newCard) {
    int size = selectedCard.size();
    
    if (size > 1) {
      List<Integer> list = sortListCard(selectedCard);
      
      // check neu chon them bai. Neu size <=3 bo qua
      if (size > 3 && list.get(0) % 13 != list.get(size - 1) % 13) {
        // kiem tra doi thong
        if (size == 6 || size == 8) {
          if (checkDoiThong(size / 2, list.get(0) % 13, -1) != null) {
            return true;
          }
        }
        
        // The new card repeats the rank of an already selected card. If the run is not doubled at
        // both ends, the older card of that rank is dropped and the selection is rebuilt without
        // it. Setting notSuggest marks this case.
        for (int i = 0; i < size; i++) {
          // neu trung ma nhau
          if ((newCard % 13 == list.get(i) % 13)
              && newCard != list.get(i)) {
            
            boolean check = false;
            
            if(newCard % 13 == list.get(0) % 13
                && list.get(size - 1) % 13 != list.get(size - 2) % 13) {
              check = true;
            } else if(newCard % 13 == list.get(size - 1) % 13
                && list.get(0) % 13 != list.get(1) % 13){
              check = true;
            } else if(list.get(0) % 13 != list.get(1) % 13
                && list.get(size - 1) % 13 != list.get(size - 2) % 13){
              check = true;
            }
            
            if (check) {
              List<Integer> temp = new ArrayList<Integer>();
              temp = cardHandlerSystem.getSelectedCards();
              list.remove(list.get(i)); // remove card
              cardHandlerSystem.unselectCards(temp);
              cardHandlerSystem.selectCards(list);
              notSuggest = true;
              return true;
            }
          }
        }
      }
      
      // so sach Xem ban danh co dung hay ko
      switch (size) {
        // Two cards pass as a pair, as adjacent ranks, or as ranks 12 apart, which is the 12-to-0
        // wrap.
        case 2: // doi
          return list.get(0) % 13 == list.get(1) % 13
          // sanh doi
              || Math.abs(list.get(0) % 13 - list.get(1) % 13) == 1
              || Math.abs(list.get(0) % 13 - list.get(1) % 13) == 12;
        
        case 3:
          if (listFightCard.size() == 1 && listFightCard.get(0) % 13 == 1
              && // neu danh theo tuquy
              list.get(0) % 13 == list.get(1) % 13
              && list.get(2) % 13 == list.get(1) % 13) {
            return true;
          }
          if (listFightCard.size() == 2 && listFightCard.get(0) % 13 == 1) { // danh theo doi
            return true;
          }
          // This break falls through to the run check after the switch. It does not reject the
          // selection.
          if ((listFightCard.size() < 3 && listFightCard.size() != 0)
              || list.get(0) % 13 != list.get(1) % 13) {
            break;
          }
          // danh ba
          if (list.get(2) % 13 == list.get(1) % 13) {
            return true;
          }
          // con day
          if (list.get(2) % 13 - 1 == list.get(1) % 13 && list.get(2) % 13 != 1) {
            return true;
          }
          break;
        
        case 4:
          if (listFightCard.size() == 2 && listFightCard.get(0) % 13 == 1) { // danh theo doi
            return true;
          }
          if (listFightCard.size() == 1 && listFightCard.get(0) % 13 == 1
              && // neu danh theo tuquy
              list.get(0) % 13 == list.get(1) % 13
              && list.get(2) % 13 == list.get(1) % 13
              && list.get(2) % 13 == list.get(3) % 13) {
            return true;
          }
          if ((listFightCard.size() < 4 && listFightCard.size() != 0)
              || list.get(0) % 13 != list.get(1) % 13 || list.get(2) % 13 != list.get(1) % 13
              || list.get(2) % 13 != list.get(3) % 13) {
            break;
          }
          return true;
        
          default:
            if (size < 6) {
              break;
            } else {
              // doi bang
              if (listFightCard.size() == 2 && listFightCard.get(0) % 13 == 1) { // danh theo doi
                return true;
              }
              if (size % 2 == 1) { //doi thong len so le
                if (list.get(1) % 13 == list.get(2) % 13) {
                  // khong check dung ngay vi no se nhu la danh sanh
                  if (newCard % 13 == list.get(1) % 13 - 1) {
                    return true;
                  }
                }
                if (list.get(1) % 13 == list.get(0) % 13) {
                  if (newCard % 13 == list.get(size - 2) % 13 + 1
                      || (newCard % 13 == 0 && list.get(size - 2) % 13 == 12)) {
                    //truong hop dung lon dung be
                    //danh them con
                    return true;
                  }
                }
              } else {
                // doi lon dung be
                if (newCard % 13 == list.get(1) % 13
                    || newCard % 13 == list.get(size - 2) % 13) {
                  return true;
                }
              }
              break;
            }
      }
      
      // A pair of rank 1 on the table accepts any selection.
      if (listFightCard.size() == 2 && listFightCard.get(0) % 13 == 1) {
        return true;
      }
      // While a play is on the table, a shorter selection is rejected.
      if (listFightCard.size() < size && listFightCard.size() != 0) {
        return false;
      }
      // kiem tra co phai la day chua
      if (list.get(size - 1) % 13 == 0) {
        if (list.get(size - 2) % 13 != 12) {
          return false;
        }
        for (int i = 1; i < list.size() - 1; i++) {
          if (list.get(i) % 13 - list.get(i - 1) % 13 != 1) {
            return false;
          }
        }
      } else {
        for (int i = 1; i < list.size(); i++) {
          if (list.get(i) % 13 - list.get(i - 1) % 13 != 1) {
            return false;
          }
        }
      }
      return true;
    }
    
    // neu size <= 1
    return true;
  }
  
  /**
   * Picks a completion from the table play's size, or, with nothing on the table, from how many
   * cards are selected. A null result leaves the selection as it is.
   */
  private void suggetsSelectedCard(List<Integer> selectedCard, int cardNew) {
    // de xuat cach danh
    List<Integer> resultSugest = new ArrayList<Integer>();
    List<Integer> list = sortListCard(selectedCard);
    
    if (listFightCard.size() > 0 && list.size() > 0) {
      switch (listFightCard.size()) {
      
      case 1:
        // A single rank 1 card on the table.
        if (listFightCard.get(0) % 13 == 1) { // danh vao quan
          resultSugest = checkTuquy(list.get(0) % 13, true);
          if (resultSugest == null &&
              list.size() == 2) {
            resultSugest = checkDoiThong(list);
          }
        }
        break;
      
      case 2:
        if (list.size() == 1) { // chi chon 1 con
          resultSugest = checkDoi(list);
        }
        break;
      
      case 3:
        if (listFightCard.get(0) % 13 == listFightCard.get(1) % 13) {
          resultSugest = checkVenh3(list);
        } else {
          if (listFightCard.get(0) % 13 == listFightCard.get(1) % 13 - 1) {
            resultSugest = checkDay(list, 3, cardNew);
          }
        }
        break;
      
      case 4:
        // tu quy
        if (listFightCard.get(0) % 13 == listFightCard.get(1) % 13) {
          resultSugest = checkTuquy(listFightCard.get(0) % 13, true);
        } else {
          if (listFightCard.get(0) % 13 == listFightCard.get(1) % 13 - 1) {
            resultSugest = checkDay(list, 4, cardNew);
          }
        }
        break;
      case 6:
      case 8:
        // check doi thong
        if (list.size() == 2) {
          if (list.get(0) % 13 == list.get(1) % 13) {
            resultSugest = checkDoiThong(list);
          } else {
            if (list.get(0) % 13 == list.get(1) % 13 - 1) {
              resultSugest = checkDay(list, listFightCard.size(), cardNew);
            }
          }
        }
        break;
      
      default:
        // sanh
        resultSugest = checkDay(list, listFightCard.size(), cardNew);
        break;
      }
      
    } else {
      if (list.size() > 1) {
        switch (list.size()) {
        case 2:
          if (list.get(0) % 13 == list.get(1) % 13) { // danh balt
            resultSugest = checkVenh3(list);
          } else {
            if (Math.abs(list.get(0) % 13 - list.get(1) % 13) == 1
                || Math.abs(list.get(0) % 13 - list.get(1) % 13) == 12) {
              // danh sanhs
              resultSugest = checkDay(list, 3, cardNew);
            }
          }
          break;
        case 3:
          if (list.get(0) % 13 == list.get(1) % 13
              && list.get(1) % 13 == list.get(2) % 13 - 1) { // doi thong
            resultSugest = checkDoiThong(list);
          } else {
            if (list.get(0) % 13 == list.get(1) % 13) { // tuquy
              resultSugest = checkTuquy(list.get(0) % 13, true);
            } else {
              List<Integer> list1 = sortListCard(list);
              if (list1.get(2) % 13 == list1.get(1) % 13 + 1) {
                resultSugest = checkDay(list1, 4, cardNew);
              }
            }
          }
          break;
        case 7:
          // doi thong 4
          if (list.get(0) % 13 == list.get(1) % 13
              && list.get(1) % 13 == list.get(2) % 13 - 1) {
            resultSugest = checkDoiThong(list);
          } else {
            List<Integer> list1 = sortListCard(list);
            if (list1.get(2) % 13 == list1.get(1) % 13 + 1) {
              resultSugest = checkDay(list1, 8, cardNew);
            }
          }
          break;
        default:
          // sanh
          if (list.get(2) % 13 == list.get(1) % 13 + 1) {
            if (list.size() > 0) {
              resultSugest = checkDay(list, list.size() + 1, cardNew);
            }
          }
        }
        
      }
    }    
    // chon bo bai do
    if (resultSugest != null) {
      cardHandlerSystem.selectCards(resultSugest);
    }
  }
  
  private void showPlayGame(int seat, int cardRemain) {
    // Rotates a seat into a view slot from 0 to 3 relative to caculateSeat. The +4 keeps the
    // result non-negative, e.g. seat 1 with caculateSeat 3 gives (1-3+4)%4 = 2.
    int viewID = (seat - caculateSeat + 4) % 4;
    
    movePlayerToPlayingSeat(seat);
    int posX = 0, posY = 0;
    
    this.cardRemain[viewID] = cardRemain;
    cardRemainLabel[viewID].setText(cardRemain + "");
    if (seats[viewID] != null) {
      seats[viewID].deleteFromWorld();
      seats[viewID] = null;
    }
    
    switch (viewID) {
    case 0:
      // Two-digit counts move the label 10 px left.
      if (cardRemain < 10) {
        cardRemainLabel[viewID].setPosition(368, 425);
      } else {
        cardRemainLabel[viewID].setPosition(358, 425);
      }
      posX = 330;
      posY = 375;
      break;
    case 1:
      if (cardRemain < 10) {
        cardRemainLabel[viewID].setPosition(642, 230);
      } else {
        cardRemainLabel[viewID].setPosition(632, 230);
      }
      posX = 605;
      posY = 185;
      break;
    case 2:
      if (cardRemain < 10) {
        cardRemainLabel[viewID].setPosition(368, 30);
      } else {
        cardRemainLabel[viewID].setPosition(358, 30);
      }
      posX = 330;
      posY = -10;
      break;
    case 3:
      if (cardRemain < 10) {
        cardRemainLabel[viewID].setPosition(135, 230);
      } else {
        cardRemainLabel[viewID].setPosition(125, 230);
      }
      posX = 98;
      posY = 185;
      break;
    default:
      break;
    }
    
    if (cardRemain > 0) {
      cardRemainLabel[viewID].setVisible(true);
      // char card
      Entity e = EntityFactory.createCard(world, posX, posY, 52, false,
          0, 0.7f,
          Card.Group.BAI_TREN_TAY);
      e.addToWorld();
      charCard[viewID] = e;
    }
    
  }
  
  /**
   * Divides by 1000 until the value is below 1000, moving the unit K, then M, then B. The unit
   * stays B past that point. Trailing zeros are trimmed, e.g. 1,500,000 gives "1.50", then "1.5M",
   * and 2,000 gives "2.00", then "2K".
   */
  private String checkDisplayMoney(long money) {
    String result;
    if (money >= 1000) {
      String unit = null;
      double temp = money;
      do {
        temp = temp / 1000;
        if (unit == null) {
          unit = "K";
        } else if (unit.equals("K")) {
          unit = "M";
        } else if (unit.equals("M")) {
          unit = "B";
        }
      } while (temp >= 1000);
      result = String.format("%.2f", temp);
      // Cutting 3 characters removes the separator along with "00", so the result is never left
      // ending in a dot.
      if (result.endsWith("00")) {
        result = result.substring(0, result.length() - 3);
      } else if (result.endsWith("0")) {
        result = result.substring(0, result.length() - 1);
      }
      result += unit;
    } else {
      result = Long.toString(money);
    }
    
    return result;
  }
  
  @Override
  protected void onBackPressed() {
    // The warning is only a toast, and the menu still toggles below it.
    if (iPlaying) {
      toast("Đứng lên hoặc thoát bàn khi đang chơi\nbạn sẽ mất "
          + NumberFormat.getInstance().format(checkQuitMoney()) + Config.SUFFIX_MONEY);
    }
    
    backOptionsTable.clearActions();
    // A scale of 0 means the menu is hidden. The stand button is dimmed when seat is -1.
    if (backOptionsTable.getScaleX() == 0) {
      if (seat == -1) {
        standButton.setColor(1f, 1f, 1f, 0.2f);
      } else {
        standButton.setColor(1f, 1f, 1f, 1f);
      }
      backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut),
          Actions.alpha(1f, 0.6f, Interpolation.fade)));
    } else {
      backOptionsTable.addAction(
          Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
              Actions.alpha(1f, 0.6f, Interpolation.fade)));
    }
  }
  
  @Override
  protected synchronized void onChatHandle(String sender, String content) {
    // Each message is placed messageDistance below the previous one, and the first starts at y 23.
    // The method is synchronized so that lastElement and add act on the same queue state.
    if (messageQueue.size() > 0) {
      messageQueue.add(new Message(sender, content, 580,
          messageQueue.lastElement().y + messageDistance));
    } else {
      messageQueue.add(new Message(sender, content, 580, 23));
    }
    
    // The wrap width is 490 minus the sender's width, so the text fits beside the name.
    // messageQueue keeps the raw text and only newMessages gets the wrapped copy.
    content = Utils.alignString(content, 490 - font13.getBounds(sender).width, font13);
    
    newMessages.add(new Message(sender, content, 0, 0));
  }
  
}
