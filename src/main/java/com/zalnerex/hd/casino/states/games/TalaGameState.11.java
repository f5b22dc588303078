package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.artemis.managers.GroupManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.casino.components.Animation;
import com.zalnerex.hd.casino.components.Brightness;
import com.zalnerex.hd.casino.components.Card;
import com.zalnerex.hd.casino.components.Easing;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.EntityFactory;
import com.zalnerex.hd.casino.core.EntityUtils;
import com.zalnerex.hd.casino.core.TalaConfig;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.impl.Game;
import java.util.List;

public class TalaGameState extends GameState {
    
    private Label				xephang1;
    private Label				xephang2;
    private Label				xephang3;
    private Label				xephang4;
    private Label				tongket1;
    private Label				tongket2;
    private Label				tongket3;
    private Label				tongket4;
    private Label				an1;
    private Label				an2;
    private Label				an3;
    private Label				an4;
    private Label				ten1;
    private Label				ten2;
    private Label				ten3;
    private Label				ten4;
    
    private Table				sumTable;
    
    private BitmapFont			font;
    private TextButton			bocTextButton1;
    private TextButton			bocTextButton2;
    private Button				anButton;
    private TextButton			anTextButton;
    private TextButton			danhTextButton;
    private TextButton			xepTextButton;
    private TextButton			haTextButton;
    
    private Image				arrow1;
    private Image				arrow2;
    
    private int					seat;
    private int					oldSeat;
    private Entity[]			users;
    private Sound				uSound;
    private Sound				lowestSound;
    private boolean				denLang = false;
    
    private boolean				showResult = false;

    private int					resultTime;

    private int                 denSeat;
    
    private String              name = "";
    private float[]             numbersTime;
    private float               winTime;
    private int                 count;

    
    private void showResultTable() {
        // Clearing existing actions first makes a repeated call restart the reveal instead of
        // stacking a second one. The table appears after a 4 second delay, scaling and fading in
        // together.
        sumTable.clearActions();
        sumTable.addAction(Actions.sequence(Actions.delay(4f), Actions.parallel(Actions.scaleTo(1f, 1f, .4f, Interpolation.swingOut), Actions.alpha(1f, .6f, Interpolation.fade))));
    }
    
    /**
     * Shows one player's end-of-round result: it hides the turn controls, updates that player's
     * money, draws badges, fills a summary row and floats the money change. The method is called
     * once per player, and the values of count and numbersTime carry over between calls.
     */
    private void showUResult(int seat, int state, long deltaMoney, long eatMoney, long totalMoney, int type) {
        turnOffButton(danhTextButton);
        turnOffButton(haTextButton);
        turnOffButton(xepTextButton);
        turnOffButton(bocTextButton2);
        turnOffButton(anTextButton);

        anButton.setVisible(false);
        bocTextButton1.setVisible(false);

        arrow1.setVisible(false);
        arrow2.setVisible(false);
        
        int index;
        if (this.seat >= 0) {
            // Converts the server seat into a screen slot relative to the viewer, so the viewer's
            // own seat is always slot 0. For example, this.seat 2 and seat 0 give (0 - 2 + 4) % 4
            // = 2. With no current seat it falls back to oldSeat, and with neither the raw seat
            // number is used as the slot.
            index = (seat - this.seat + 4) % 4;
        } else if (oldSeat >= 0) {
            index = (seat - oldSeat + 4) % 4;
        } else {
            index = seat;
        }
        float x = 0;
        float y = 0;
        String nameSmall = null;
        String nameBig = null;

        // Every call restarts the result timer, so the last result received sets when the result
        // phase began.
        showResult = true;
        resultTime = 0;
        // With no entity in this seat nothing is drawn. The buttons are still hidden and
        // showResult is still set, because those steps run first.
        if (users[seat] != null) {
            User user = users[seat].getComponent(User.class);
            user.money = totalMoney;

            setTimerToPlayer(seat, 0);
            float width;
            float height;
            // State 1 is the winning result. It always writes to the first summary row, and a type
            // of 1 or 4 swaps in its own badge art.
            if (state == 1) {
                if (Config.SOUND) {
                    uSound.play();
                }
                if (type == 1) {
                    nameSmall = "u_khan_small";
                    nameBig = "u_khan";
                    width = 86;
                    height = 80;
                } else if (type == 4) {
                    nameSmall = "u_tron_small";
                    nameBig = "u_tron";
                    width = 86;
                    height = 80;
                } else {
                    nameSmall = "u_small";
                    nameBig = "u";
                    width = 100;
                    height = 86;
                }
                // Each offset centres the badge on the seat point. For example, the plain "u"
                // badge is 100 wide, so at slot 0 for the viewer x = 56 - 50 = 6. Slot 0 for a
                // viewer without a seat uses the spot at (466, 430) instead.
                if (index == 0) {
                    if (this.seat == seat) {
                        x = 56 - width / 2;
                        y = TalaConfig.PLAYING_SEAT_Y0 + 45 - height / 2;
                    } else {
                        x = 466 - width / 2;
                        y = 430 - height / 2;
                    }
                } else if (index == 1) {
                    x = TalaConfig.PLAYING_SEAT_X1 + 36 - width / 2;
                    y = 240 - height / 2;
                } else if (index == 2) {
                    x = 466 - width / 2;
                    y = 45 - height / 2;
                } else if (index == 3) {
                    x = 46 - width / 2;
                    y = 240 - height / 2;
                }
                ten1.setText(checkLengthOfString(user.name, font, 130));
                ten1.pack();
                // The viewer's own row is drawn in yellow and every other row in white. The same
                // rule applies to each label below.
                if (this.seat == seat) ten1.setColor(Color.YELLOW);
                else ten1.setColor(Color.WHITE);
                
                // A plus is added only for positive values; negatives carry their own minus and
                // zero has no sign.
                an1.setText((eatMoney > 0 ? "+": "") + eatMoney + Config.SUFFIX_MONEY);
                an1.pack();
                if (this.seat == seat) an1.setColor(Color.YELLOW);
                else an1.setColor(Color.WHITE);
                
                xephang1.setText("Ù: " + ((deltaMoney > 0 ? "+": "")) + deltaMoney + Config.SUFFIX_MONEY);
                xephang1.pack();
                if (this.seat == seat) xephang1.setColor(Color.YELLOW);
                else xephang1.setColor(Color.WHITE);
                
                // The total is the eaten amount plus the delta. For example, eat 500 and delta
                // -200 show "+300".
                tongket1.setText((eatMoney + deltaMoney > 0 ? "+": "") + (eatMoney + deltaMoney )+ Config.SUFFIX_MONEY);
                tongket1.pack();
                if (this.seat == seat) tongket1.setColor(Color.YELLOW);
                else tongket1.setColor(Color.WHITE);
            } else {
                if (Config.SOUND) {
                    lowestSound.play();
                }
                String str = "";
                width = 0;
                height = 0; 
                // During den lang only the seat equal to denSeat gets a badge and the "Đền làng"
                // prefix. Other losers keep null sprite names and an empty prefix, so no badge is
                // drawn for them and their row shows the bare amount.
                if (denLang) {
                    if (seat == denSeat) {
                        nameSmall = "den_lang_small";
                        nameBig = "den_lang_big";
                        width = 70;
                        height = 70;
                        str = "Đền làng: ";
                    }
                } else {
                    nameSmall = "lowest_small";
                    nameBig = "lowest";
                    width = 150;
                    height = 47;
                    str = "Bét: ";
                }
                if (index == 0) {
                    if (this.seat == seat) {
                        x = 56 - width / 2;
                        y = TalaConfig.PLAYING_SEAT_Y0 + 45 - height / 2;
                    } else {
                        x = 466 - width / 2;
                        y = 430 - height / 2;
                    }
                } else if (index == 1) {
                    x = TalaConfig.PLAYING_SEAT_X1 + 36 - width / 2;
                    y = 240 - height / 2;
                } else if (index == 2) {
                    x = 466 - width / 2;
                    y = 45 - height / 2;
                } else if (index == 3) {
                    x = 46 - width / 2;
                    y = 240 - height / 2;
                }

                // A player who did not win has their avatar dimmed to 0.2 brightness.
                users[seat].getComponent(Brightness.class).value = 0.2f;
                // Prevents winTime from staying negative once a losing result has been shown.
                if (winTime < 0) winTime = 0;

                if (count == 0) {
                    ten2.setText(checkLengthOfString(user.name, font, 130));
                    ten2.pack();
                    if (this.seat == seat) ten2.setColor(Color.YELLOW);
                    else ten2.setColor(Color.WHITE);
                    
                    an2.setText((eatMoney > 0 ? "+": "") + eatMoney + Config.SUFFIX_MONEY);
                    an2.pack();
                    if (this.seat == seat) an2.setColor(Color.YELLOW);
                    else an2.setColor(Color.WHITE);
                    
                    xephang2.setText(str + ((deltaMoney > 0 ? "+": "")) + deltaMoney + Config.SUFFIX_MONEY);
                    xephang2.pack();
                    if (this.seat == seat) xephang2.setColor(Color.YELLOW);
                    else xephang2.setColor(Color.WHITE);
                    
                    tongket2.setText((eatMoney + deltaMoney > 0 ? "+": "") + (eatMoney + deltaMoney )+ Config.SUFFIX_MONEY);
                    tongket2.pack();
                    if (this.seat == seat) tongket2.setColor(Color.YELLOW);
                    else tongket2.setColor(Color.WHITE);
                    count++;
                } else if (count == 1) {
                    ten3.setText(checkLengthOfString(user.name, font, 130));
                    ten3.pack();
                    if (this.seat == seat) ten3.setColor(Color.YELLOW);
                    else ten3.setColor(Color.WHITE);
                    
                    an3.setText((eatMoney > 0 ? "+": "") + eatMoney + Config.SUFFIX_MONEY);
                    an3.pack();
                    if (this.seat == seat) an3.setColor(Color.YELLOW);
                    else an3.setColor(Color.WHITE);
                    
                    xephang3.setText(str + ((deltaMoney > 0 ? "+": "")) + deltaMoney + Config.SUFFIX_MONEY);
                    xephang3.pack();
                    if (this.seat == seat) xephang3.setColor(Color.YELLOW);
                    else xephang3.setColor(Color.WHITE);
                    
                    tongket3.setText((eatMoney + deltaMoney > 0 ? "+": "") + (eatMoney + deltaMoney )+ Config.SUFFIX_MONEY);
                    tongket3.pack();
                    if (this.seat == seat) tongket3.setColor(Color.YELLOW);
                    else tongket3.setColor(Color.WHITE);
                    count++;
                } else if (count == 2) {
                    ten4.setText(checkLengthOfString(user.name, font, 130));
                    ten4.pack();
                    if (this.seat == seat) ten4.setColor(Color.YELLOW);
                    else ten4.setColor(Color.WHITE);
                    
                    an4.setText((eatMoney > 0 ? "+": "") + eatMoney + Config.SUFFIX_MONEY);
                    an4.pack();
                    if (this.seat == seat) an4.setColor(Color.YELLOW);
                    else an4.setColor(Color.WHITE);
                    
                    xephang4.setText(str + ((deltaMoney > 0 ? "+": "")) + deltaMoney + Config.SUFFIX_MONEY);
                    xephang4.pack();
                    if (this.seat == seat) xephang4.setColor(Color.YELLOW);
                    else xephang4.setColor(Color.WHITE);
                    
                    tongket4.setText((eatMoney + deltaMoney > 0 ? "+": "") + (eatMoney + deltaMoney )+ Config.SUFFIX_MONEY);
                    tongket4.pack();
                    if (this.seat == seat) tongket4.setColor(Color.YELLOW);
                    else tongket4.setColor(Color.WHITE);
                    count++;
                }
            }
            // The badge starts at scale 0 and tweens to 1 with an elastic ease, so it pops in at
            // the seat.
            if (nameSmall != null) {
                Entity e = EntityFactory.createAnimation(world, x, y, nameSmall, 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_3, 1f, 8f);
                Animation animation = e.getComponent(Animation.class);
                animation.scale = 0f;
                EntityUtils.tweeningAnimation(e, animation.scale, 1f, 0f, 1f, Easing.Type.EaseOutElastic);
                e.addToWorld();
            }
            // The large centre-screen badge is shown only for the viewer's own result. Its sizes
            // differ from the small badge's and are halved to centre it 10 units below the screen
            // middle. For example, "u" at 128 wide gives x = VIRTUAL_WIDTH / 2 - 64.
            if (nameBig != null  && this.seat == seat) {
                width = 0;
                height = 0;
                if (nameBig.equals("u")) {
                    width = 128;
                    height = 110;
                } else if (nameBig.equals("u_khan")) {
                    width = 280;
                    height = 83;
                } else if (nameBig.equals("u_tron")) {
                    width = 280;
                    height = 83;
                } else if (nameBig.equals("den_lang_big")) {
                    width = 340;
                    height = 84;
                } else if (nameBig.equals("lowest")) {
                    width = 192;
                    height = 60;
                }
                if (state == 1) {
                    x = Game.VIRTUAL_WIDTH / 2 - width / 2;
                    y = Game.VIRTUAL_HEIGHT / 2 - height / 2 - 10;
                } else {
                    x = Game.VIRTUAL_WIDTH / 2 - width / 2;
                    y = Game.VIRTUAL_HEIGHT / 2 - height / 2  - 10;
                }
                Entity e = EntityFactory.createAnimation(world, x, y, nameBig, 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_3, 1f, 4f);
                Animation an = e.getComponent(Animation.class);
                an.scale = 0f;
                EntityUtils.tweeningAnimation(e, an.scale, 1f, 0f, 1f, Easing.Type.EaseOutElastic);
                e.addToWorld();
                if (state == 1) {
                    // The offsets of 145 and 88 are half of the backdrop sizes (290 and 176),
                    // which keeps each backdrop centred on the screen middle.
                    Entity e1 = EntityFactory.createAnimation(world, Game.VIRTUAL_WIDTH / 2 - 145, Game.VIRTUAL_HEIGHT / 2 - 145, "bright_back", 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_1, 1f, 4f);
                    Animation an1 = e1.getComponent(Animation.class);
                    an1.scale = 0f;
                    EntityUtils.tweeningAnimation(e1, an1.scale, 1f, 0f, 1f, Easing.Type.EaseOutElastic);
                    e1.addToWorld();
                } else {
                    Entity e1 = EntityFactory.createAnimation(world, Game.VIRTUAL_WIDTH / 2 - 88, Game.VIRTUAL_HEIGHT / 2 - 88, "dark_back", 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_1, 1f, 4f);
                    Animation an1 = e1.getComponent(Animation.class);
                    an1.scale = 0f;
                    EntityUtils.tweeningAnimation(e1, an1.scale, 1f, 0f, 1f, Easing.Type.EaseOutElastic);
                    e1.addToWorld();
                }
            }
            // Every card outside BAI_PHOM is dimmed to half brightness, so only the melded cards
            // stay fully lit on the result screen.
            Array<Entity> allCards = world.getManager(GroupManager.class).getEntities("cards");
            for (int i = 0; i < allCards.size; i++) {
                Card card = allCards.get(i).getComponent(Card.class);
                if (card != null && card.group != Card.Group.BAI_PHOM) {
                    card.brightness = .5f;
                }
            }
            
            // A zero amount ends here with no floating number. The badges, the row text and the
            // dimming above have already been applied.
            if (deltaMoney == 0) {
                return;
            }
            String value;
            if (deltaMoney > 0) {
                value = "+" + String.valueOf(deltaMoney);
            } else {
                value = String.valueOf(deltaMoney);
            }
            String name;
            if (deltaMoney > 0) {
                name = "yellow_number";
            } else {
                name = "dark_number";
            }
            // A positive numbersTime for this slot means an earlier number was scheduled there, so
            // the new one travels further (-120 instead of -80) to avoid overlapping it. Each
            // number adds its 4 second lifetime to the slot.
            if (index == 0) {
                if (this.seat == seat) {
                    float change = -80;
                    if (numbersTime[index] > 0) {
                        change = -120;
                    }
                    Entity e;
                    // Amounts of four or more digits are anchored near the screen edge and
                    // justified away from it, so a long string is not centred on a point close to
                    // the border. Slot 1 mirrors this with right justification at VIRTUAL_WIDTH -
                    // 10.
                    if (Math.abs(deltaMoney) < 1000) {
                        e = EntityFactory.createNumbers(world, 56, TalaConfig.PLAYING_SEAT_Y0 + 45, 4.5f, value, name, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
                    } else {
                        e = EntityFactory.createNumbers(world, 10, TalaConfig.PLAYING_SEAT_Y0 + 45, 4.5f, value, name, com.zalnerex.hd.casino.components.Number.Justification.LEFT);
                    }
                    Position p = e.getComponent(Position.class);
                    EntityUtils.tweeningPosition(e, p.x, p.y, 0f, change, 0f, 0f, .2f, .2f, Easing.Type.Linear, Easing.Type.Linear);
                    EntityUtils.tweeningNumbers(e, 1f, -1f, 4f, .3f, Easing.Type.Linear);
                    numbersTime[index] += 4f;
                    e.addToWorld();
                } else {
                    float change = -80;
                    if (numbersTime[index] > 0) {
                        change = -120;
                    }
                    Entity e = EntityFactory.createNumbers(world, 466, 430, 4.5f, value, name, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
                    Position p = e.getComponent(Position.class);
                    EntityUtils.tweeningPosition(e, p.x, p.y, 0f, change, 0f, 0f, .2f, .2f, Easing.Type.Linear, Easing.Type.Linear);
                    EntityUtils.tweeningNumbers(e, 1f, -1f, 4f, .3f, Easing.Type.Linear);
                    numbersTime[index] += 4f;
                    e.addToWorld();
                }
            } else if (index == 1) {
                float change = -80;
                if (numbersTime[index] > 0) {
                    change = -120;
                }
                Entity e;
                if (Math.abs(deltaMoney) < 1000) {
                    e = EntityFactory.createNumbers(world, TalaConfig.PLAYING_SEAT_X1 + 36, 240, 4.5f, value, name, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
                } else {
                    e = EntityFactory.createNumbers(world, Game.VIRTUAL_WIDTH - 10, 240, 4.5f, value, name, com.zalnerex.hd.casino.components.Number.Justification.RIGHT);
                }
                Position p = e.getComponent(Position.class);
                EntityUtils.tweeningPosition(e, p.x, p.y, 0f, change, 0f, 0f, .2f, .2f, Easing.Type.Linear, Easing.Type.Linear);
                EntityUtils.tweeningNumbers(e, 1f, -1f, 4f, .3f, Easing.Type.Linear);
                numbersTime[index] += 4f;
                e.addToWorld();
            } else if (index == 2) {
                // Slot 2 uses a positive offset (55, or 95 when busy), so its number moves the
                // opposite way to the other slots.
                float change = 55;
                if (numbersTime[index] > 0) {
                    change = 95;
                }
                Entity e = EntityFactory.createNumbers(world, 466, 45, 4.5f, value, name, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
                Position p = e.getComponent(Position.class);
                EntityUtils.tweeningPosition(e, p.x, p.y, 0f, change, 0f, 0f, .2f, .2f, Easing.Type.Linear, Easing.Type.Linear);
                EntityUtils.tweeningNumbers(e, 1f, -1f, 4f, .3f, Easing.Type.Linear);
                numbersTime[index] += 4f;
                e.addToWorld();
            } else if (index == 3) {
                float change = -80;
                if (numbersTime[index] > 0) {
                    change = -120;
                }
                Entity e;
                if (Math.abs(deltaMoney) < 1000) {
                    e = EntityFactory.createNumbers(world, 46, 240, 4.5f, value, name, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
                } else {
                    e = EntityFactory.createNumbers(world, 10, 240, 4.5f, value, name, com.zalnerex.hd.casino.components.Number.Justification.LEFT);
                }
                Position p = e.getComponent(Position.class);
                EntityUtils.tweeningPosition(e, p.x, p.y, 0f, change, 0f, 0f, .2f, .2f, Easing.Type.Linear, Easing.Type.Linear);
                EntityUtils.tweeningNumbers(e, 1f, -1f, 4f, .3f, Easing.Type.Linear);
                numbersTime[index] += 4f;
                e.addToWorld();
            }
        }
    }
    
    /**
     * Lays the given cards out in one row from x = 160, spaced 50 apart. For example, nine cards
     * occupy x = 160 through 560. An empty list draws nothing.
     */
    private void showUKhan(List<Integer> cards) { 
        float x = 160;
        float y = 170;
        for (int i = 0; i < cards.size(); i++) {
            int card = cards.get(i);
            Entity e = EntityFactory.createCard(world, i*50 + x, y, card, false, -1f, 0f, Card.Group.BAI_DANH);
            EntityUtils.tweeningCard(e, 0f, .75f, 1f, .1f, Easing.Type.Linear);
            e.addToWorld();
        }
    }
}
