package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.zalnerex.hd.casino.core.TalaConfig;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.thangnt.casino.poker.components.PokerAnimation;
import com.zalnerex.thangnt.casino.poker.components.PokerEasing;
import com.zalnerex.thangnt.casino.poker.components.PokerNumber;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityFactory;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityUtils;

public class MaubinhGameState extends GameState {
  private int oldSeat, seat;

  /**
   * Shows one seat's end-of-round result: a floating money figure unless money is zero, and a win,
   * draw or loss label. Each index gets its own 5-unit timing window, so several calls with
   * different index values play one after another without overlapping.
   */
  private void showMoneyAndAnimationWhenFinish(int money, int seat, int index) {
    int localSeat;
    // Rotates absolute seats 0..3 so the viewer sits at local 0. For example, this.seat = 2 and
    // seat = 1 gives (1 - 2 + 4) % 4 = 3. The + 4 keeps the left operand non-negative before the
    // modulo.
    if (this.seat >= 0) {
      localSeat = (seat - this.seat + 4) % 4;
    } else if (oldSeat >= 0) {
      localSeat = (seat - oldSeat + 4) % 4;
    } else {
      // With no current or previous seat, absolute seats are drawn as they are. A seat outside
      // 0..3 matches no branch and shows nothing.
      localSeat = seat;
    }
    // Only positive amounts get a "+"; negatives already carry their sign and zero prints as "0".
    String value = money > 0 ? "+" + money : "" + money;
    // Zero shares the winning colour, although a zero amount never creates a number entity below.
    String color = money >= 0 ? "yellow_number" : "dark_number";


    if (localSeat == 0) {
      // This is only true when the viewer is actually seated. Local 0 is also reached through
      // oldSeat or the unrotated fallback, and those cases use the preparing-seat layout in the
      // else branch.
      if (this.seat == seat) { // đang ở vị trí 0 của mình
        if (money != 0) {
          float change = -80;
          Entity animationNumber;
          // Amounts under 1000 are centred on a fixed x. Wider figures are anchored 10 units from
          // the screen edge and justified away from it, so long text stays on screen.
          if (Math.abs(money) < 1000) {
            animationNumber = PokerEntityFactory.createNumbers(world, 51, TalaConfig.PLAYING_SEAT_Y0 + 45 + 60,
                (index + 1) * 5 - 1f, index * 5 + 1f, value, color, 1f, PokerNumber.Justification.CENTER, seat);
          } else {
            animationNumber = PokerEntityFactory.createNumbers(world, 10, TalaConfig.PLAYING_SEAT_Y0 + 45 + 60,
                (index + 1) * 5 - 1f, index * 5 + 1f, value, color, 1f, PokerNumber.Justification.LEFT, seat);
          }
          // float money
          PokerPosition p = animationNumber.getComponent(PokerPosition.class);
          // Moves the figure by (0, -80) from where it was created. It starts at index * 5 + 1,
          // the same moment the figure and label appear.
          PokerEntityUtils.tweeningPosition(animationNumber, p.x, p.y, 0, change, index * 5 + 1f, index * 5 + 1f, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
          // Starts 1.5 before the end of the window and runs 0.5, ending at (index + 1) * 5 - 1.5
          // + 0.5 = (index + 1) * 5 - 1. For index 0 that is 3.5 to 4, matching the 4 passed to
          // createNumbers.
          PokerEntityUtils.tweeningNumbers(animationNumber, 1f, -1f, (index + 1) * 5 - 1.5f, 0.5f, PokerEasing.Type.Linear);
          animationNumber.addToWorld();
        }
        // float kind 
        String kind;
        float pos;
        // Only the sprite name depends on the result; every outcome uses the same x within a seat.
        // A zero amount shows this label alone.
        if (money > 0) {
          kind = "mb_thang_small";
          pos = -20f;
        } else if (money == 0) {
          kind = "mb_hoa_small";
          pos = -20f;
        } else {
          kind = "mb_thua_small";
          pos =  -20f;
        }
        Entity animationText = PokerEntityFactory
            .createAnimation(world, pos, 416.0f,
                kind, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 3f, (index + 1) * 5 - 1, index * 5 + 1, false, seat);
        // Runs from 0 to 1 over one unit with an elastic ease, starting when the label appears at
        // index * 5 + 1.
        PokerEntityUtils.tweeningAnimation(animationText, 0, 1, index * 5 + 1, 1, PokerEasing.Type.EaseOutElastic);
        animationText.addToWorld();
      } else {
        if (money != 0) {
          float change = -80;
          Entity animationNumber = PokerEntityFactory
              .createNumbers(world, TalaConfig.PREPARING_SEAT_X0 + 72 + 10 + 30f + 10f, 497f,
                  (index + 1) * 5 - 1f, index * 5 + 1f, value, color, 1f, PokerNumber.Justification.LEFT, seat);
          // float money
          PokerPosition p = animationNumber.getComponent(PokerPosition.class);
          PokerEntityUtils.tweeningPosition(animationNumber, p.x, p.y, 0, change, index * 5 + 1f, index * 5 + 1f, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
          PokerEntityUtils.tweeningNumbers(animationNumber, 1, -1f, (index + 1) * 5 - 1.5f, 0.5f, PokerEasing.Type.Linear);
          animationNumber.addToWorld();
        }
        // Float kind
        String kind;
        float pos;
        if (money > 0) {
          kind = "mb_thang_small";
          pos = TalaConfig.PREPARING_SEAT_X0 - 40;
        } else if (money == 0) {
          kind = "mb_hoa_small";
          pos = TalaConfig.PREPARING_SEAT_X0 - 40;
        } else {
          kind = "mb_thua_small";
          pos = TalaConfig.PREPARING_SEAT_X0 - 40;
        }
        Entity animationText = PokerEntityFactory
            .createAnimation(world, pos, 406,
                kind, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 3f, (index + 1) * 5 - 1, index * 5 + 1, false, seat);
        PokerEntityUtils.tweeningAnimation(animationText, 0, 1, index * 5 + 1, 1, PokerEasing.Type.EaseOutElastic);
        animationText.addToWorld();
      }
    } else if (localSeat == 1) {
      if (money != 0) {
        float change = -80;
        Entity animationNumber;
        if (Math.abs(money) < 1000) {
          animationNumber = PokerEntityFactory.createNumbers(world, 739, 240,
              (index + 1) * 5 - 1f, index * 5 + 1f, value, color, 1f, PokerNumber.Justification.CENTER, seat);
        } else {
          // A mirror of the left-edge case for the right-hand seat: right-justified at
          // VIRTUAL_WIDTH - 10.
          animationNumber = PokerEntityFactory.createNumbers(world, Game.VIRTUAL_WIDTH - 10, 240,
              (index + 1) * 5 - 1f, index * 5 + 1f, value, color, 1f, PokerNumber.Justification.RIGHT, seat);
        }
        //float money
        PokerPosition p = animationNumber.getComponent(PokerPosition.class);
        PokerEntityUtils.tweeningPosition(animationNumber, p.x, p.y, 0, change, index * 5 + 1f, index * 5 + 1f, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
        PokerEntityUtils.tweeningNumbers(animationNumber, 1, -1f, (index + 1) * 5 - 1.5f, 0.5f, PokerEasing.Type.Linear);
        animationNumber.addToWorld();
      }
      //float kind
      String kind;
      float pos;
      if (money > 0) {
        kind = "mb_thang_small";
        pos = 568 + 40 + 55;
      } else if (money == 0) {
        kind = "mb_hoa_small";
        pos = 568 + 40 + 55;
      } else {
        kind = "mb_thua_small";
        pos = 568 + 40 + 55;
      }
      Entity animationText = PokerEntityFactory
          .createAnimation(world, pos, 216,
              kind, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 3f, (index + 1) * 5 - 1, index * 5 + 1, false, seat);
      PokerEntityUtils.tweeningAnimation(animationText, 0, 1, index * 5 + 1, 1, PokerEasing.Type.EaseOutElastic);
      animationText.addToWorld();
    } else if (localSeat == 2) {
      if (money != 0) {
        float change = -80;
        Entity animationNumber = PokerEntityFactory
            .createNumbers(world, TalaConfig.PREPARING_SEAT_X2 + 72 + 10 + 30f + 10f, 536 - 424,
                (index + 1) * 5 - 1f, index * 5 + 1f, value, color, 1f, PokerNumber.Justification.LEFT, seat);
        // float money
        PokerPosition p = animationNumber.getComponent(PokerPosition.class);
        PokerEntityUtils.tweeningPosition(animationNumber, p.x, p.y, 0, change, index * 5 + 1f, index * 5 + 1f, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
        PokerEntityUtils.tweeningNumbers(animationNumber, 1, -1f, (index + 1) * 5 - 1.5f, 0.5f, PokerEasing.Type.Linear);
        animationNumber.addToWorld();
      }
      //float kind
      String kind;
      float pos;
      if (money > 0) {
        kind = "mb_thang_small";
        pos = TalaConfig.PREPARING_SEAT_X2 - 40;
      } else if (money == 0) {
        kind = "mb_hoa_small";
        pos = TalaConfig.PREPARING_SEAT_X2 - 40;
      } else {
        kind = "mb_thua_small";
        pos = TalaConfig.PREPARING_SEAT_X2 - 40;

      }
      Entity animationText = PokerEntityFactory
          .createAnimation(world, pos, 21,
              kind, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 3f, (index + 1) * 5 - 1, index * 5 + 1, false, seat);
      PokerEntityUtils.tweeningAnimation(animationText, 0, 1, index * 5 + 1, 1, PokerEasing.Type.EaseOutElastic);
      animationText.addToWorld();
    } else if (localSeat == 3) {
      if (money != 0) {
        float change = -80;
        Entity animationNumber;
        if (Math.abs(money) < 1000) {
          animationNumber = PokerEntityFactory.createNumbers(world, 61, 240,
              (index + 1) * 5 - 1f, index * 5 + 1f, value, color, 1f, PokerNumber.Justification.CENTER, seat);
        } else {
          animationNumber = PokerEntityFactory.createNumbers(world, 10, 240,
              (index + 1) * 5 - 1f, index * 5 + 1f, value, color, 1f, PokerNumber.Justification.LEFT, seat);
        }
        PokerPosition p = animationNumber.getComponent(PokerPosition.class);
        PokerEntityUtils.tweeningPosition(animationNumber, p.x, p.y, 0, change, index * 5 + 1f, index * 5 + 1f, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
        PokerEntityUtils.tweeningNumbers(animationNumber, 1, -1f, (index + 1) * 5 - 1.5f, 0.5f, PokerEasing.Type.Linear);
        animationNumber.addToWorld();
      }
      String kind;
      float pos;
      if (money > 0) {
        kind = "mb_thang_small";
        pos = -10f - 5;
      } else if (money == 0) {
        kind = "mb_hoa_small";
        pos = -10 - 5;
      } else {
        kind = "mb_thua_small";
        pos = -10 - 5;
      }
      Entity animationText = PokerEntityFactory
          .createAnimation(world, pos, 216,
              kind, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, 3f, (index + 1) * 5 - 1f, index * 5 + 1, false, seat);
      PokerEntityUtils.tweeningAnimation(animationText, 0, 1, index * 5 + 1, 1, PokerEasing.Type.EaseOutElastic);
      animationText.addToWorld();
    }
  }
}
