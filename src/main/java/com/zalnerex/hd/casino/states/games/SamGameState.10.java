package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.zalnerex.hd.casino.components.Animation;
import com.zalnerex.hd.casino.components.Brightness;
import com.zalnerex.hd.casino.components.Card;
import com.zalnerex.hd.casino.components.Cloud;
import com.zalnerex.hd.casino.components.Easing;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.EntityFactory;
import com.zalnerex.hd.casino.core.EntityUtils;
import com.zalnerex.hd.casino.core.TienlenConfig;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;
import java.util.List;

/**
 * Table view for a four-seat game. It places each player's card back, remaining-card counter,
 * result effects and floating money numbers by screen slot, and runs the countdown panel shown by
 * actionBaoSam.
 */
public class SamGameState extends GameState {
    /**
     * users is indexed by absolute seat. userSeat, charCard, cardRemain and cardRemainLabel are
     * indexed by the screen slot from (seat - caculateSeat + 4) % 4.
     */
    private Entity [] users, userSeat;
    private List<Integer> cardRemainEntity;
    private Entity[] charCard;
    private int[] cardRemain;
    private Label[] cardRemainLabel;
    private Sound winGame, lowestSound, chatQuanSound;
    private List<Entity> resultEntity;
    private Image bgCountDown, bgTimeCountDown, knobCountDown, arrow;
    private Label baoSamLabel;
    private Table countDownBaoSam;
    private int seat, table_fee, player_sam_id, caculateSeat;
    private StateLoader loader;
    int countTimeNotify;

    private void showPlayGame(int seat, int cardRemain) {
        // Turns an absolute seat into a screen slot counted from caculateSeat. The +4 keeps the
        // operand non-negative for seats 0 to 3; for example, seat 1 with caculateSeat 3 gives (1
        // - 3 + 4) % 4 = 2.
        int index = (seat - caculateSeat + 4) % 4;
        movePlayerToPlayingSeat(seat);
        int posX = 0;
        int posY = 0;
        this.cardRemain[index] = cardRemain;
        cardRemainLabel[index].setText(cardRemain + "");
        // Any entity left in this slot is removed before the card back is drawn.
        if (userSeat[index] != null) {
            userSeat[index].deleteFromWorld();
            userSeat[index] = null;
        }
        switch (index) {
            case 0:
                // Two-digit counts start 10 further left so the label stays over the same spot.
                if (cardRemain < 10) {
                    cardRemainLabel[index].setPosition(368, 425);
                }
                else {
                    cardRemainLabel[index].setPosition(358, 425);
                }
                posX = 330;
                posY = 375;
                break;
            case 1:
                if (cardRemain < 10) {
                    cardRemainLabel[index].setPosition(642, 230);
                }
                else {
                    cardRemainLabel[index].setPosition(632, 230);
                }
                posX = 605;
                posY = 185;
                break;
            case 2:
                if (cardRemain < 10) {
                    cardRemainLabel[index].setPosition(368, 30);
                }
                else {
                    cardRemainLabel[index].setPosition(358, 30);
                }
                posX = 330;
                posY = -10;
                break;
            case 3:
                if (cardRemain < 10) {
                    cardRemainLabel[index].setPosition(135, 230);
                }
                else {
                    cardRemainLabel[index].setPosition(125, 230);
                }
                posX = 98;
                posY = 185;
                break;
            default:
                break;
        }
        // Only a player who still holds cards gets a visible counter and a card back.
        if (cardRemain > 0){
            cardRemainLabel[index].setVisible(true);
            Entity e = EntityFactory.createCard(world, posX, posY, 52, false, 0, 0.7f, Card.Group.BAI_TREN_TAY);
            e.addToWorld();
            charCard[index] = e;
        }
    }

    private void showResultSpecial(int seat, long deltaMoney, long total_money, List<Integer> specialCard, int typeSpecial){
        arrow.setVisible(false);
        int index = (seat - caculateSeat + 4) % 4;
        cardRemainLabel[index].setVisible(false);
        if(charCard[index] != null){
           charCard[index].deleteFromWorld();
           charCard[index] = null;
       }
        setTimerToPlayer(seat, 0);
        setMoneyToPlayer(seat, total_money);
        if(users[seat] != null && deltaMoney < 0)
            users[seat].getComponent(Brightness.class).value = 0.2f;
        float x = 0, y = 0;
        String name = "";
        int width = 0;
        int height = 0;
        if(deltaMoney > 0){
            if (Config.SOUND)
                winGame.play();
            switch (typeSpecial) {
                case 1:
                    name = "sanhrong_small";
                    width = 100;
                    height = 100;
                    break;
                case 2:
                    name = "tuquy_small";
                    width = 100;
                    height = 100;
                    break;
                case 3:
                    name = "5doi";
                    width = 85;
                    height = 29;
                    break;
                case 4:
                    name = "3sam";
                    width = 102;
                    height = 29;
                    break;
                case 5:
                    name = "donghoa_smallandroid";
                    width = 78;
                    height = 55;
                    break;
                default:
                    break;
            }
        } else if(deltaMoney < 0){
            if (Config.SOUND)
                lowestSound.play();
            name = "thuatrang_small";
            width = 80;
            height = 53;
        }
        // Each slot centres the effect on a fixed point. For example, slot 1 with width 100 starts
        // at 746 - 50 = 696. Slot 0 uses a different point when the local seat is the reference
        // seat.
        if(index == 0){
            if(this.seat == caculateSeat) {
                x = 46-width / 2; y = 383 - height / 2;
            }else {
                x = 466-width / 2;  y = 425-height / 2;
            }
        } else if(index == 1){
            x = 746-width / 2; y = 245-height / 2;
        } else if (index == 2){
            x = 466-width / 2; y = 45-height / 2;
        }else if(index == 3){
            x = 56-width / 2; y = 245-height / 2;
        }

        Entity e = EntityFactory.createAnimation(world, x, y, name, 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_3, 1, 4);
        Animation animation = e.getComponent(Animation.class);
        animation.scale = 0;
        // Winning types above 3 grow only to half scale; everything else grows to full size.
        EntityUtils.tweeningAnimation(e, animation.scale, deltaMoney > 0 && typeSpecial > 3 ? 0.5f : 1, 0, 1, Easing.Type.EaseOutElastic);
        e.addToWorld();
        resultEntity.add(e);
        String value;
        if (deltaMoney > 0)
            value = "+" + String.valueOf(deltaMoney);
        else
            value = String.valueOf(deltaMoney);
        createNumberResult(index, deltaMoney, value);

        // Index 0 together with this.seat == caculateSeat means the result is the local player's,
        // and only that case gets the large centred banner.
        if(index == 0 && this.seat == caculateSeat) {
            if (deltaMoney > 0){
                if(typeSpecial == 1) {
                    name = "sanhrong_big";
                    width = 350;
                } else if (typeSpecial == 2){
                    name = "tuquy_big";
                    width = 350;
                }else if (typeSpecial == 5){
                    name = "donghoa";
                    width = 293;
                }else if (typeSpecial == 3){
                    width = 169;
                }else if (typeSpecial == 4){
                    name = "donghoa";
                    width = 205;
                }
            } else {
                name = "thuatrang_big";
                width = 356;
            }
            Entity en = EntityFactory.createAnimation(world, Game.VIRTUAL_WIDTH / 2-width / 2,  Game.VIRTUAL_HEIGHT / 2 - 100, name, 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_3, 1, 4);
            Animation an = en.getComponent(Animation.class);
            an.scale = 0;
            EntityUtils.tweeningAnimation(en, an.scale, 1, 0, 1, Easing.Type.EaseOutElastic);
            en.addToWorld();
            resultEntity.add(en);

            Entity t = EntityFactory.createAnimation(world, Game.VIRTUAL_WIDTH / 2 - 175 + 87,  Game.VIRTUAL_HEIGHT / 2 - 100 - 45, deltaMoney > 0 ? "light_back" : "dark_back", 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_1, 1, 4);
            Animation a = t.getComponent(Animation.class);
            a.scale = 0;
            EntityUtils.tweeningAnimation(t, a.scale, 1, 0, 1, Easing.Type.EaseOutElastic);
            t.addToWorld();
        }
        // Cards fly from (362, 172) into a row at y 220, spaced 35 apart and starting 20 per card
        // left of the screen centre; 5 cards start at VIRTUAL_WIDTH / 2 - 100. The position tween
        // takes offsets, hence the subtraction of p.x and p.y.
        for(int i = 0; i < specialCard.size(); i++){
            Entity c = EntityFactory.createCard(world, 362, 172, specialCard.get(i), false, -1,0.7f, Card.Group.BAI_DANH);
            Position p = c.getComponent(Position.class);
            Card card = c.getComponent(Card.class);
            card.scale = 0;
            EntityUtils.tweeningPosition(c, p.x, p.y, Game.VIRTUAL_WIDTH / 2 - specialCard.size() *20 + i * 35 - p.x, 220 -p.y,0,0, 0.2f,0.2f, Easing.Type.Linear, Easing.Type.Linear);
            // Scale starts at 0 and changes by 1 - 0 = 1, so each card grows to full size while it
            // moves.
            EntityUtils.tweeningCard(c, card.scale, 1-card.scale, 0,0.2f, TienlenConfig.TWEENING1);
            c.addToWorld();
        }
    }

    private void updateMoney(int seat, long new_money, long deltaMoney){
        int index = (seat - caculateSeat + 4) % 4;
        if (Config.SOUND)
            chatQuanSound.play();
        // A seat of -1 skips the money update, but the floating number is still drawn in the slot
        // computed from it.
        if (seat != -1 && users[seat] != null){
            setMoneyToPlayer(seat, new_money);
        }
        String value;
        if (deltaMoney > 0)
            value = "+" + String.valueOf(deltaMoney);
        else
            value = String.valueOf(deltaMoney);
        String name;
        if(deltaMoney > 0)
            name = "yellow_number";
        else
            name = "dark_number";

        if(index == 0) {
            Entity e2;
            if (caculateSeat == this.seat)
                e2 = EntityFactory.createNumbers(world, 46, 420, 3, value, name, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
            else
                e2 = EntityFactory.createNumbers(world, 480, 435, 3, value, name, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
            Position p = e2.getComponent(Position.class);
            EntityUtils.tweeningPosition(e2, p.x, p.y, 0, -90, 0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
            EntityUtils.tweeningNumbers(e2, 1, -1, 2, 0.5f, Easing.Type.Linear);
            e2.addToWorld();
        } else if(index == 1){
            Entity e2;
            // Every loss and any gain under 1000 is centred on the seat. Larger gains are anchored
            // to the screen edge so the longer text does not run past it.
            if (deltaMoney < 1000)
                e2 = EntityFactory.createNumbers(world, 746, 240, 3, value, name, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
            else
                e2 = EntityFactory.createNumbers(world, Game.VIRTUAL_WIDTH - 10, 240, 3, value, name, com.zalnerex.hd.casino.components.Number.Justification.RIGHT);
            Position p = e2.getComponent(Position.class);
            EntityUtils.tweeningPosition(e2, p.x, p.y, 0, -90, 0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
            EntityUtils.tweeningNumbers(e2, 1, -1, 2, 0.5f, Easing.Type.Linear);
            e2.addToWorld();
        }else if(index == 2){
            Entity e2 = EntityFactory.createNumbers(world, 480, 43, 3, value, name, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
            Position p = e2.getComponent(Position.class);
            // The bottom slot floats its number up by 55, while the other slots drop it by 90.
            EntityUtils.tweeningPosition(e2, p.x, p.y, 0, 55, 0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
            EntityUtils.tweeningNumbers(e2, 1, -1, 2, 0.5f, Easing.Type.Linear);
            e2.addToWorld();
        }else if(index == 3){
            Entity e2;
            if (deltaMoney < 1000)
                e2 = EntityFactory.createNumbers(world, 56, 240, 3, value, name, com.zalnerex.hd.casino.components.Number.Justification.CENTER);
            else
                e2 = EntityFactory.createNumbers(world, 10, 240, 3, value, name, com.zalnerex.hd.casino.components.Number.Justification.LEFT);
            Position p = e2.getComponent(Position.class);
            EntityUtils.tweeningPosition(e2, p.x, p.y, 0, -90, 0, 0, 0.2f, 0.2f, Easing.Type.Linear, Easing.Type.Linear);
            EntityUtils.tweeningNumbers(e2, 1, -1, 2, 0.5f, Easing.Type.Linear);
            e2.addToWorld();
        }
    }

    private Entity createSmallEff(int index, int width, int height, String name, List<Integer> listCardRemain){
        int x = 0, y = 0;
        if(index == 0){
            if(seat == caculateSeat) {
                x = 46 - width / 2;  y = 383 - height / 2;
            }else {
                x = 466 - width / 2;
                y = 425 - height / 2;
            }
        } else if(index == 1){
            x = 746 - width / 2; y = 245 - height / 2;
        } else if (index == 2){
            // When listCardRemain holds cards, the slot 2 effect sits right of the screen centre
            // instead of at 466.
            if(listCardRemain.size() > 0)
                x = Game.VIRTUAL_WIDTH/2 + 80 + 36 - width / 2;
            else
                x = 466 - width / 2;
            y = 45 - height / 2;
        }else if(index == 3){
            x = 56 - width / 2; y = 245 - height / 2;
        }
        Entity e = EntityFactory.createAnimation(world, x, y, name, 1, Animation.Type.NORMAL, Animation.Layer.ACTOR_3, 1, 5);
        return e;
    }

    private void createCountBaoSam(){
        countDownBaoSam = new Table();
        countDownBaoSam.setTransform(true);
        bgCountDown = new Image(loader.assignRegion("background_choose_card"));
        bgCountDown.setScale(1.667f, 0.65f);
        bgTimeCountDown = new Image(loader.assignRegion("nentime"));
        knobCountDown= new Image(loader.assignRegion("time"));
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = FontFactory.getFont22();
        baoSamLabel = new Label("", labelStyle);
        countDownBaoSam.addActor(bgCountDown);
        countDownBaoSam.addActor(bgTimeCountDown);
        countDownBaoSam.addActor(knobCountDown);
        countDownBaoSam.addActor(baoSamLabel);
        baoSamLabel.setPosition(45, 25);
        bgTimeCountDown.setPosition(40, 45);
        knobCountDown.setPosition(44,50);
        countDownBaoSam.setOrigin(Game.VIRTUAL_WIDTH / 2, Game.VIRTUAL_HEIGHT / 2);
        countDownBaoSam.setPosition(Game.VIRTUAL_WIDTH / 2 - 200, Game.VIRTUAL_HEIGHT / 2 -49);
        backStage.addActor(countDownBaoSam);
        // Stays hidden until actionBaoSam shows it.
        countDownBaoSam.setVisible(false);
    }

    private void actionBaoSam(){
        countDownBaoSam.setVisible(true);
        // Clearing first lets a new call restart the sequence instead of stacking a second one on
        // top.
        countDownBaoSam.clearActions();
        // The panel fades in, stays a fixed 20 seconds and fades out, whatever countTimeNotify
        // holds.
        countDownBaoSam.addAction(
                Actions.sequence(Actions.alpha(1, 0.5f, Interpolation.fade),
                        Actions.delay(20f),
                        Actions.alpha(0, 0.3f, Interpolation.fade)
                ));
        knobCountDown.clearActions();
        // The instant reset to full width makes a repeated call restart the bar. The bar then
        // empties over countTimeNotify seconds, read at call time before the label starts counting
        // it down.
        knobCountDown.addAction(Actions.sequence(Actions.scaleTo(1,1,0),
                Actions.scaleTo(0,1, countTimeNotify)));
        baoSamLabel.clearActions();
        // Ticks once a second for as long as the action lives. The text stops changing once the
        // counter reaches 0, so the last value shown is 1.
        baoSamLabel.addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                if(countTimeNotify > 0) {
                    baoSamLabel.setText("Thời gian báo sâm còn " + countTimeNotify + " giây");
                    countTimeNotify--;
                }
            }
        }), Actions.delay(1f))));
    }

    @Override
    public void onChangeAvatar(String url) {
        // A negative seat has no user entity to update.
        if(seat >= 0 && users[seat] != null) {
            Cloud cloud = users[seat].getComponent(Cloud.class);
            if(cloud != null){
                cloud.url = url;
            }
        }
    }

    @Override
    public void onChangeMoney(long money) {
        if(seat >= 0 && users[seat] != null) {
            User user = users[seat].getComponent(User.class);
            if(user != null){
                user.money = money;
            }
        }
    }

    @Override
    public void onBonusMoney(int seat, long money) {
        if (seat >= 0 && users[seat] != null){
            User user = users[seat].getComponent(User.class);
            if (user != null){
                // The bonus is added to the current amount, while onChangeMoney replaces it.
                user.money += money;
            }
        }
    }

    @Override
    public int getMySeat() {
        return seat;
    }

    /**
     * Amount charged for quitting now. If this seat is player_sam_id, it owes 20 table fees for
     * each other playing player; fee 100 with 4 playing gives 100 * 20 * 3 = 6000.
     */
    private long checkQuitMoney(){
        long money = 0;
        if(seat == player_sam_id) {
            int numberUser = 0;
            for (int i = 0; i < users.length; i++) {
                if (users[i] != null) {
                    if(users[i].getComponent(User.class).state == User.State.PLAYING)
                        numberUser++;
                }
            }
            money = money + (table_fee * 20 * (numberUser - 1));
        } else {
            // A hand still holding all 10 cards costs a flat 20 fees. Otherwise each card left
            // costs one fee, so 3 cards at fee 100 cost 300.
            if (cardRemainEntity.size() == 10)
                money = money + (table_fee * 20);
            else
                money = money + (cardRemainEntity.size() * table_fee);
            for (int i = 0; i < cardRemainEntity.size(); i++) {
                // Each remaining card whose value modulo 13 is 1 adds 15 fees, so the 3-card
                // example with one such card totals 300 + 1500 = 1800.
                if (cardRemainEntity.get(i) % 13 == 1) {
                    money = money + (table_fee * 15);
                }
            }
        }
        return money;
    }
}
