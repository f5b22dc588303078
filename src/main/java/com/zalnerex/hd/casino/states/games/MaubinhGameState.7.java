package com.zalnerex.hd.casino.states.games;

import static com.badlogic.gdx.math.Interpolation.fade;
import static com.badlogic.gdx.math.Interpolation.swingOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.artemis.Entity;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.zalnerex.hd.casino.core.TalaConfig;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.thangnt.casino.poker.components.PokerAnimation;
import com.zalnerex.thangnt.casino.poker.components.PokerEasing;
import com.zalnerex.thangnt.casino.poker.components.PokerNumber;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityFactory;
import com.zalnerex.thangnt.casino.poker.core.PokerEntityUtils;
import java.util.List;

/**
 * Mau binh game screen. It draws each player's end-of-match result and per-chi numbers at one of
 * four table positions, turned so that the local player always sits at position 0.
 */
public class MaubinhGameState extends GameState {

    private Label numberChi12h;
    private Label numberChi3h;
    private Label numberChi6h;
    private Label numberChi9h;
    /**
     * Seat kept from before the local player's seat went negative. It is used as the reference for
     * turning seats while this.seat is below zero.
     */
    private int oldSeat;
    private int seat;

    private Table tableChi12h;
    private Table tableChi3h;
    private Table tableChi6h;
    private Table tableChi9h;
    /**
     * When true, chi 0–2 numbers for position 0 go beside the seat instead of the upper spot at x
     * 46.
     */
    private boolean isShowNumberChiCenter = false;


    /**
     * Spawns the result entities for one player: the signed amount, the win/draw/lose badge, a
     * glow for a win and a sap badge. Timing is in the same units as start and end. The four seat
     * branches differ only in coordinates, label width and justification.
     */
    private void showAllSumaryMatch(long money, int seat, long totalMoney, int specialSet, List<Integer> listBatSap, List<Integer> listBiSap, int start, int end) {
        int localSeat;
        // Turns absolute seat numbers so the viewer ends up at 0. The +4 keeps the value
        // non-negative, because Java's % keeps the sign of a negative left side. For example,
        // this.seat = 2 and seat = 1 gives (1 - 2 + 4) % 4 = 3. This assumes seats are 0–3. With
        // no current or old seat, the raw seat is used.
        if (this.seat >= 0) {
            localSeat = (seat - this.seat + 4) % 4;
        } else {
            if (oldSeat >= 0) {
                localSeat = (seat - oldSeat + 4) % 4;
            } else {
                localSeat = seat;
            }
        }
        String nameNumber;
        // Only gains get an explicit "+". Losses already carry "-" from valueOf, and zero shows as
        // "0" with no sign.
        if (money > 0) {
            nameNumber = "+" + String.valueOf(money);
        } else {
            nameNumber = String.valueOf(money);
        }
        String colorNumber;
        // A draw (zero) uses the same colour as a win.
        if (money >= 0) {
            colorNumber = "yellow_number";
        } else {
            colorNumber = "dark_number";
        }
        String image = null;
        float animTime = 0f;
        float delayTextAnim = start;
        float y;
        // A special hand pushes the badge and sap timings back by 3 time units.
        if (specialSet != 0) {
            delayTextAnim += 3;
        }
        //main my game
        if (localSeat == 0) {
            y = -80;
            // The amount label is only created for a non-zero result, but the badge below is shown
            // even on a draw.
            if (money != 0) {
                Entity entityNumber = PokerEntityFactory.createNumbers(world, TalaConfig.PREPARING_SEAT_X0 + 72 + 20 + 40, 497, end, start + 1, nameNumber, colorNumber, 1f, PokerNumber.Justification.LEFT, seat);
                PokerPosition pokerPos = entityNumber.getComponent(PokerPosition.class);
                // From start + 1 the number moves by (0, -80) over 0.2. The same y of -80 is used
                // for every seat.
                PokerEntityUtils.tweeningPosition(entityNumber, pokerPos.x, pokerPos.y, 0, y, start + 1, start + 1, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                PokerEntityUtils.tweeningNumbers(entityNumber, 1, -1, end - 0.5f, 0.5f, PokerEasing.Type.Linear);
                entityNumber.addToWorld();
            }
            //ket qua ( bao sang, ....)
            float startGoldPositionX = 0;
            if (money > 0) {
                image = "mb_thang_small";
                startGoldPositionX = TalaConfig.PREPARING_SEAT_X0 - 40;
            } else {
                if (money == 0) {
                    image = "mb_hoa_small";
                    startGoldPositionX = TalaConfig.PREPARING_SEAT_X0 - 40;
                } else {
                    image = "mb_thua_small";
                    startGoldPositionX = TalaConfig.PREPARING_SEAT_X0 - 40;
                }
            }
            animTime = delayTextAnim;
            // The badge begins at animTime and lasts until end, so its duration is end - animTime.
            Entity entityText = PokerEntityFactory.createAnimation(world, startGoldPositionX, 406, image, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, end - animTime, end, animTime, false, seat);
            PokerEntityUtils.tweeningAnimation(entityText, 5f, -4, animTime, 0.5f, PokerEasing.Type.EaseOutCubic);
            entityText.addToWorld();

            //anh sang vang
            if (money > 0) {
                // The glow uses ACTOR_2 and spans the whole window from start to end, only for a
                // winner.
                Entity entityImage = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X0 - 52, 342, "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_2, end - start, end, start, true, seat);
                entityImage.addToWorld();
            }

            //bai sap
            if ((listBiSap != null && listBiSap.size() > 0) || (listBatSap != null && listBatSap.size() > 0)) {
                float widthImage = 146;
                String nameImage = "";
                if (listBatSap != null && listBatSap.contains(seat)) {
                    nameImage = "mb_sup_ham_minh";
                }
                // This check comes second, so a seat listed in both lists shows the listBiSap
                // image.
                if (listBiSap != null && listBiSap.contains(seat)) {
                    nameImage = "mb_sap3chi_small";
                }
                Entity entityImage = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X0 + 36 - widthImage / 2, 406, nameImage, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, animTime - delayTextAnim, animTime, delayTextAnim, false, seat);
                PokerEntityUtils.tweeningAnimation(entityImage, 8, -7, delayTextAnim, 0.5f, PokerEasing.Type.EaseOutCubic);
                entityImage.addToWorld();
            }
        } else if (localSeat == 1) {
            //main(1) cua doi thu
            if (money != 0) {
                Entity entityNumber;
                y = -80f;
                // Amounts of 1000 or more are right-justified 10 units from the right edge instead
                // of centred at x 739. This keeps longer text on screen.
                if (Math.abs(money) < 1000) {
                    entityNumber = PokerEntityFactory.createNumbers(world, 739, 240, end, start + 1, nameNumber, colorNumber, 1f, PokerNumber.Justification.CENTER, seat);
                } else {
                    entityNumber = PokerEntityFactory.createNumbers(world, Game.VIRTUAL_WIDTH - 10, 240, end, start + 1, nameNumber, colorNumber, 1f, PokerNumber.Justification.RIGHT, seat);
                }
                PokerPosition pokerPos = entityNumber.getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(entityNumber, pokerPos.x, pokerPos.y, 0, y, start + 1, start + 1, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                PokerEntityUtils.tweeningNumbers(entityNumber, 1, -1, end - 0.5f, 0.5f, PokerEasing.Type.Linear);
                entityNumber.addToWorld();
            }
            float startGoldPositionX = 0;
            if (money > 0) {
                image = "mb_thang_small";
                startGoldPositionX = 663;
            } else if (money == 0) {
                image = "mb_hoa_small";
                startGoldPositionX = 663;
            } else {
                image = "mb_thua_small";
                startGoldPositionX = 663;
            }
            animTime = delayTextAnim;
            // When this seat is in a sap list, the result badge waits 3.5 more units. The sap
            // badge fills the gap from delayTextAnim to animTime.
            if ((listBiSap != null && listBiSap.contains(seat)) || (listBatSap != null && listBatSap.contains(seat))) {
                animTime = delayTextAnim + 3.5f;
            }
            Entity entityText = PokerEntityFactory.createAnimation(world, startGoldPositionX, 216, image, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, end - animTime, end, animTime, false, seat);
            PokerEntityUtils.tweeningAnimation(entityText, 5f, -4, animTime, 0.5f, PokerEasing.Type.EaseOutCubic);
            entityText.addToWorld();
            //anh sang vang
            if (money > 0) {
                Entity entityImage = PokerEntityFactory.createAnimation(world, 651, 152, "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_2, end - start, end, start, true, seat);
                entityImage.addToWorld();
            }
            //bai sap
            if ((listBiSap != null && listBiSap.size() > 0) || (listBatSap != null && listBatSap.size() > 0)) {
                float widthImage = 178;
                String nameImage = "";
                if (listBatSap != null && listBatSap.contains(seat)) {
                    nameImage = "mb_sup_ham_minh";
                }
                if (listBiSap != null && listBiSap.contains(seat)) {
                    nameImage = "mb_sap3chi_small";
                }
                // The badge is centred on x 739 by subtracting half of its 178-unit width. The
                // left seat does the same on x 61.
                Entity entityImage = PokerEntityFactory.createAnimation(world, 739 - widthImage / 2, 216, nameImage, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, animTime - delayTextAnim, animTime, delayTextAnim, false, seat);
                PokerEntityUtils.tweeningAnimation(entityImage, 8, -7, delayTextAnim, 0.5f, PokerEasing.Type.EaseOutCubic);
                entityImage.addToWorld();
            }
        } else if (localSeat == 2) {
            y = -80f;
            if (money != 0) {
                Entity entityNumber = PokerEntityFactory.createNumbers(world, TalaConfig.PREPARING_SEAT_X2 + 72 + 20 + 40, 112, end, start + 1, nameNumber, colorNumber, 1f, PokerNumber.Justification.LEFT, seat);
                PokerPosition pokerPos = entityNumber.getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(entityNumber, pokerPos.x, pokerPos.y, 0, y, start + 1, start + 1, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                PokerEntityUtils.tweeningNumbers(entityNumber, 1, -1, end - 0.5f, 0.5f, PokerEasing.Type.Linear);
                entityNumber.addToWorld();
            }
            float startGoldPositionX = 0;
            if (money > 0) {
                image = "mb_thang_small";
                startGoldPositionX = TalaConfig.PREPARING_SEAT_X2 - 40;
            } else if (money == 0) {
                image = "mb_hoa_small";
                startGoldPositionX = TalaConfig.PREPARING_SEAT_X2 - 40;
            } else {
                image = "mb_thua_small";
                startGoldPositionX = TalaConfig.PREPARING_SEAT_X2 - 40;
            }
            animTime = delayTextAnim;
            if ((listBiSap != null && listBiSap.contains(seat)) || (listBatSap != null && listBatSap.contains(seat))) {
                animTime = delayTextAnim + 3.5f;
            }
            Entity entityText = PokerEntityFactory.createAnimation(world, startGoldPositionX, 21, image, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, end - animTime, end, animTime, false, seat);
            PokerEntityUtils.tweeningAnimation(entityText, 5f, -4, animTime, 0.5f, PokerEasing.Type.EaseOutCubic);
            entityText.addToWorld();
            //anh sang vang
            if (money > 0) {
                Entity entityImage = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X2 - 52, -43, "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_2, end - start, end, start, true, seat);
                entityImage.addToWorld();
            }
            //bai sap
            if ((listBiSap != null && listBiSap.size() > 0) || (listBatSap != null && listBatSap.size() > 0)) {
                float widthImage = 146;
                String nameImage = "";
                if (listBatSap != null && listBatSap.contains(seat)) {
                    nameImage = "mb_sup_ham_minh";
                }
                if (listBiSap != null && listBiSap.contains(seat)) {
                    nameImage = "mb_sap3chi_small";
                }
                Entity entityImage = PokerEntityFactory.createAnimation(world, TalaConfig.PREPARING_SEAT_X2 + 36 - widthImage / 2, 21, nameImage, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, animTime - delayTextAnim, animTime, delayTextAnim, false, seat);
                PokerEntityUtils.tweeningAnimation(entityImage, 8, -7, delayTextAnim, 0.5f, PokerEasing.Type.EaseOutCubic);
                entityImage.addToWorld();
            }
        } else if (localSeat == 3) {
            y = -80f;
            if (money != 0) {
                Entity entityNumber;
                // On the left edge, long amounts are left-justified at x 10 so they are not cut
                // off.
                if (Math.abs(money) < 1000) {
                    entityNumber = PokerEntityFactory.createNumbers(world, 61, 240, end, start + 1, nameNumber, colorNumber, 1f, PokerNumber.Justification.CENTER, seat);
                } else {
                    entityNumber = PokerEntityFactory.createNumbers(world, 10, 240, end, start + 1, nameNumber, colorNumber, 1f, PokerNumber.Justification.LEFT, seat);
                }
                PokerPosition pokerPos = entityNumber.getComponent(PokerPosition.class);
                PokerEntityUtils.tweeningPosition(entityNumber, pokerPos.x, pokerPos.y, 0, y, start + 1, start + 1, 0.2f, 0.2f, PokerEasing.Type.Linear, PokerEasing.Type.Linear);
                PokerEntityUtils.tweeningNumbers(entityNumber, 1, -1, end - 0.5f, 0.5f, PokerEasing.Type.Linear);
                entityNumber.addToWorld();
            }
            float startGoldPositionX = 0;
            if (money > 0) {
                image = "mb_thang_small";
                startGoldPositionX = -15;
            } else if (money == 0) {
                image = "mb_hoa_small";
                startGoldPositionX = -15;
            } else {
                image = "mb_thua_small";
                startGoldPositionX = -15;
            }

            animTime = delayTextAnim;
            if ((listBiSap != null && listBiSap.contains(seat)) || (listBatSap != null && listBatSap.contains(seat))) {
                animTime = delayTextAnim + 3.5f;
            }
            Entity entityText = PokerEntityFactory.createAnimation(world, startGoldPositionX, 216, image, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, end - animTime, end, animTime, false, seat);
            PokerEntityUtils.tweeningAnimation(entityText, 5f, -4, animTime, 0.5f, PokerEasing.Type.EaseOutCubic);
            entityText.addToWorld();
            //anh sang vang
            if (money > 0) {
                Entity entityImage = PokerEntityFactory.createAnimation(world, -27, 152, "light_back", 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_2, end - start, end, start, true, seat);
                entityImage.addToWorld();
            }
            //bai sap
            if ((listBiSap != null && listBiSap.size() > 0) || (listBatSap != null && listBatSap.size() > 0)) {
                float widthImage = 178;
                String nameImage = "";
                if (listBatSap != null && listBatSap.contains(seat)) {
                    nameImage = "mb_sup_ham_minh";
                }
                if (listBiSap != null && listBiSap.contains(seat)) {
                    nameImage = "mb_sap3chi_small";
                }
                Entity entityImage = PokerEntityFactory.createAnimation(world, 61 - widthImage / 2, 216, nameImage, 1, PokerAnimation.Type.NORMAL, PokerAnimation.Layer.ACTOR_1, animTime - delayTextAnim, animTime, delayTextAnim, false, seat);
                PokerEntityUtils.tweeningAnimation(entityImage, 8, -7, delayTextAnim, 0.5f, PokerEasing.Type.EaseOutCubic);
                entityImage.addToWorld();
            }
        }
    }


    /**
     * Shows one chi score for a seat. Each screen position has a single Table/Label pair, so a new
     * call for the same position replaces what is shown there.
     */
    private void showNumberChi(int seat, int delayTime, String number, int indexChi) {
        int localSeat;
        if (this.seat >= 0) {
            localSeat = (seat - this.seat + 4) % 4;
        } else {
            if (oldSeat >= 0) {
                localSeat = (seat - oldSeat + 4) % 4;
            } else {
                localSeat = seat;
            }
        }
        if (localSeat == 0) {
            // The upper spot is used only while the local player is seated and for chi 0–2.
            // Anything else, including chi 3, falls through to the side placement.
            if (this.seat >= 0 && !isShowNumberChiCenter && (indexChi == 0 || indexChi == 1 || indexChi == 2)) {
                numberChi6h.setText(number);
                tableChi6h.setOrigin(numberChi6h.getWidth() / 2, numberChi6h.getHeight() / 2);
                numberChi6h.pack();
                tableChi6h.setPosition(46 - numberChi6h.getWidth() / 2, 385 + numberChi6h.getHeight() / 2 - 8);
                // Clearing first stops an older sequence from fading out or shrinking the text
                // that was just set.
                tableChi6h.clearActions();
                // Fade in over 0.2 while growing to scale 1 with swingOut, hold for delayTime,
                // then fade out over 0.3. The final instant scaleBy(-1, -1) takes the scale from 1
                // to 0, so the next scaleTo(1, ...) pops in from zero.
                tableChi6h.addAction(sequence(alpha(0), alpha(1, 0.2f, fade), scaleTo(1, 1, 0.2f, swingOut), delay(delayTime), alpha(1), alpha(0, 0.3f, fade), scaleBy(-1, -1)));
            } else {
                numberChi6h.setText(number);
                tableChi6h.setOrigin(numberChi6h.getWidth() / 2, numberChi6h.getHeight() / 2);
                numberChi6h.pack();
                // Chi 3 sits 30 units further right than chi 0–2, at X0 - 70 instead of X0 - 100.
                if (indexChi == 3) {
                    tableChi6h.setPosition(TalaConfig.PREPARING_SEAT_X0 - 70, 430 - numberChi6h.getHeight() / 2);
                } else {
                    tableChi6h.setPosition(TalaConfig.PREPARING_SEAT_X0 - 100, 430 - numberChi6h.getHeight() / 2);
                }

                tableChi6h.clearActions();
                tableChi6h.addAction(sequence(alpha(0), alpha(1, 0.2f, fade), scaleTo(1, 1, 0.2f, swingOut), delay(delayTime), alpha(1), alpha(0, 0.3f, fade), scaleBy(-1, -1)));
            }

        } else if (localSeat == 1) {
            // Position 1 is the right side, using the 3h widgets centred on x 739.
            numberChi3h.setText(number);
            tableChi3h.setOrigin(numberChi3h.getWidth() / 2, numberChi3h.getHeight() / 2);
            numberChi3h.pack();
            tableChi3h.setPosition(739 - numberChi3h.getWidth() / 2, 295);
            tableChi3h.clearActions();
            tableChi3h.addAction(sequence(alpha(0), alpha(1, 0.2f, fade), scaleTo(1, 1, 0.2f, swingOut), delay(delayTime), alpha(1), alpha(0, 0.3f, fade), scaleBy(-1, -1)));
        } else if (localSeat == 2) {
            // Position 2 is the top, using the 12h widgets. It uses the same X offsets as the side
            // placement for position 0 but at y 45.
            numberChi12h.setText(number);
            tableChi12h.setOrigin(numberChi12h.getWidth() / 2, numberChi12h.getHeight() / 2);
            numberChi12h.pack();
            if (indexChi == 3) {
                tableChi12h.setPosition(TalaConfig.PREPARING_SEAT_X0 - 70, 45 - numberChi12h.getHeight() / 2);
            } else {
                tableChi12h.setPosition(TalaConfig.PREPARING_SEAT_X0 - 100, 45 - numberChi12h.getHeight() / 2);
            }
            tableChi12h.clearActions();
            tableChi12h.addAction(sequence(alpha(0), alpha(1, 0.2f, fade), scaleTo(1, 1, 0.2f, swingOut), delay(delayTime), alpha(1), alpha(0, 0.3f, fade), scaleBy(-1, -1)));
        } else {
            numberChi9h.setText(number);
            tableChi9h.setOrigin(numberChi9h.getWidth() / 2, numberChi9h.getHeight() / 2);
            numberChi9h.pack();
            tableChi9h.setPosition(61 - numberChi9h.getWidth() / 2, 295);
            tableChi9h.clearActions();
            tableChi9h.addAction(sequence(alpha(0), alpha(1, 0.2f, fade), scaleTo(1, 1, 0.2f, swingOut), delay(delayTime), alpha(1), alpha(0, 0.3f, fade), scaleBy(-1, -1)));
        }
    }
}
