package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.objects.Clock;
import com.zalnerex.hd.casino.objects.Message;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.thangnt.casino.chan.components.ChanEasing;
import com.zalnerex.thangnt.casino.chan.components.ChanSprite;
import com.zalnerex.thangnt.casino.chan.core.ChanEntityFactory;
import com.zalnerex.thangnt.casino.chan.core.ChanEntityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ChanGameState extends GameState {

    private Clock clock;
    private Label tienga;
    private boolean isDelaythangga = false;
    private float timeDelaythangga = 0;
    private Image xemnocBGImage, bocBGImage, tracuaBGImage, danhBGImage, xuongcuocBGImage, khongChiuBGImage, duoiBGImage, khongUBGImage;

    private Vector<Message> messageQueue;
    private Vector<Message> messages;
    private Vector<Message> newMessages;
    private float time;
    private ScrollPane messageScroll;
    private Table messageContainer;
    private float delayPreviewMessage;

    int messageDistance = 30;
    private Table chatBoard;
    private Entity cardInPlate;
    private Entity plate;
    private Entity[] headsCardClickable = new Entity[5];
    private Image[] headsAfterClick = new Image[5];
    private float delayDrawHeadsImage = 0;
    private float delayDrawHeadsImageAfter = 0;
    private float[] delaySoundXuongcuoc = new float[35];
    private boolean[] turnOnSoundXuongcuoc = new boolean[35];
    private List<Integer> idSoundCuocxuong = new ArrayList<>();
    private int countSound = 0;
    private int maxCountSound = 0;

    private int indexClickHeads = -1;
    private boolean visibleHeads = false;
    private boolean visibleHeadsAfter = false;

    private float _posBN_Init_X;
    private float _posBN_Init_Y;
    private float[] _posBN_R_X = new float[5];
    private float[] _posBN_L_X = new float[5];
    private float[] _posBN_R_Y = new float[5];
    private float[] _posBN_L_Y = new float[5];
    private float[] _posBN_BW_X = new float[5];
    private float[] _posBN_BW_Y = new float[5];

    private void _createEffectBocNoc(float deltaT) {
        // The plate and cardInPlate are replaced on each call, so a repeated effect does not stack
        // them in the world.
        if (plate != null) {
            plate.deleteFromWorld();
            plate = null;
        }
        plate = ChanEntityFactory.createSprite(world, 363, 165, "plate", ChanSprite.Layer.BACKGROUND, -1, 0, 0.7f, 0, 0);
        plate.addToWorld();

        // The whole dealing effect is timed in steps of deltaT. With deltaT = 0.05 this is 22
        // steps, or 1.1.
        float timePerCard = 20 * deltaT + 2 * deltaT;

        //create effect card fly
        Entity flyCardLeft1 = ChanEntityFactory.createSprite(world, _posBN_Init_X, _posBN_Init_Y, "cardBN", ChanSprite.Layer.ACTORS_2, deltaT, 0, 1, 0, -1);
        ChanEntityUtils.tweeningPosition(flyCardLeft1, _posBN_Init_X, _posBN_Init_Y, _posBN_R_X[0] - _posBN_Init_X, _posBN_R_Y[0] - _posBN_Init_Y, 0, 0, deltaT, deltaT, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
        ChanEntityUtils.tweeningSprite(flyCardLeft1, 0.9f, -0.19999999f, 0, deltaT, ChanEasing.Type.Linear);
        flyCardLeft1.addToWorld();

        Entity flyCardLeft2 = ChanEntityFactory.createSprite(world, _posBN_Init_X, _posBN_Init_Y, "cardBN", ChanSprite.Layer.ACTORS_2, deltaT, 0, 1, 0, -1);
        ChanEntityUtils.tweeningPosition(flyCardLeft2, _posBN_Init_X, _posBN_Init_Y, _posBN_L_X[0] - _posBN_Init_X, _posBN_L_Y[0] - _posBN_Init_Y, 0, 0, deltaT, deltaT, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
        ChanEntityUtils.tweeningSprite(flyCardLeft2, 0.9f, -0.19999999f, 0, deltaT, ChanEasing.Type.Linear);
        flyCardLeft2.addToWorld();

        //place a card at every position
        for (int i = 0; i < 5; i++) {
            Entity rightCard = ChanEntityFactory.createSprite(world, _posBN_R_X[i], _posBN_R_Y[i], "cardBN", ChanSprite.Layer.ACTORS_1, timePerCard + deltaT, deltaT * i + deltaT, 0.7f, 0, -1);
            rightCard.addToWorld();
        }
        for (int i = 0; i < 5; i++) {
            Entity leftCard = ChanEntityFactory.createSprite(world, _posBN_L_X[i], _posBN_L_Y[i], "cardBN", ChanSprite.Layer.ACTORS_1, timePerCard + deltaT, deltaT * i + deltaT, 0.7f, 0, -1);
            leftCard.addToWorld();
        }

        //create effect xáo bài
        for (int t = 0; t < 4; t++) {
            // Each round starts 5 steps after the previous one. The last round (t = 3) starts at
            // 15 steps, and its last card (i = 4) moves during steps 20 to 21. That ends right as
            // the offset cards start at timePerCard - deltaT.
            float delayTime = deltaT * 5 * t;
            for (int i = 0; i < 5; i++) {
                Entity xaoCard = ChanEntityFactory.createSprite(world, _posBN_R_X[i], _posBN_R_Y[i], "cardBN", ChanSprite.Layer.ACTORS_2, deltaT * (i + 1) + deltaT + delayTime, deltaT * i + deltaT + delayTime, 0.7f, 0, -1);
                xaoCard.addToWorld();
                // This equals (i + 1) % 5: each card slides to the next slot, and slot 4 wraps
                // back to slot 0.
                int index = (i + 1 + 5) % 5;
                ChanEntityUtils.tweeningPosition(xaoCard, _posBN_R_X[i], _posBN_R_Y[i], _posBN_R_X[index] - _posBN_R_X[i], _posBN_R_Y[index] - _posBN_R_Y[i], deltaT * i + deltaT + delayTime, deltaT * i + deltaT + delayTime, deltaT, deltaT, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
            }
        }

        for (int t = 0; t < 4; t++) {
            float delayTime = deltaT * 5 * t;
            for (int i = 0; i < 5; i++) {
                Entity xaoCard = ChanEntityFactory.createSprite(world, _posBN_L_X[i], _posBN_L_Y[i], "cardBN", ChanSprite.Layer.ACTORS_2, deltaT * (i + 1) + deltaT + delayTime, deltaT * i + deltaT + delayTime, 0.7f, 0, -1);
                xaoCard.addToWorld();
                int index = (i + 1 + 5) % 5;
                ChanEntityUtils.tweeningPosition(xaoCard, _posBN_L_X[i], _posBN_L_Y[i], _posBN_L_X[index] - _posBN_L_X[i], _posBN_L_Y[index] - _posBN_L_Y[i], deltaT * i + deltaT + delayTime, deltaT * i + deltaT + delayTime, deltaT, deltaT, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
            }
        }

        if (cardInPlate != null) {
            cardInPlate.deleteFromWorld();
            cardInPlate = null;
        }

        cardInPlate = ChanEntityFactory.createSprite(world, _posBN_Init_X, _posBN_Init_Y, "cardBN", ChanSprite.Layer.ACTORS_1, -1, timePerCard, 0.7f, 0, -1);
        cardInPlate.addToWorld();

        // Between steps 21 and 22, slot 0 on each side slides back to the plate position while its
        // scale grows from 0.7 to 0.9. This mirrors the two fly cards at the start.
        Entity offsetCardRight = ChanEntityFactory.createSprite(world, _posBN_R_X[0], _posBN_R_Y[0], "cardBN", ChanSprite.Layer.ACTORS_2, timePerCard, timePerCard - deltaT, 0.7f, 0, -1);
        offsetCardRight.addToWorld();
        ChanEntityUtils.tweeningPosition(offsetCardRight, _posBN_R_X[0], _posBN_R_Y[0], _posBN_Init_X - _posBN_R_X[0], _posBN_Init_Y - _posBN_R_Y[0], timePerCard - deltaT, timePerCard - deltaT, deltaT, deltaT, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
        ChanEntityUtils.tweeningSprite(offsetCardRight, 0.7f, 0.19999999f, timePerCard - deltaT, deltaT, ChanEasing.Type.Linear);

        Entity offsetCardLeft = ChanEntityFactory.createSprite(world, _posBN_L_X[0], _posBN_L_Y[0], "cardBN", ChanSprite.Layer.ACTORS_2, timePerCard, timePerCard - deltaT, 0.7f, 0, -1);
        offsetCardLeft.addToWorld();
        ChanEntityUtils.tweeningPosition(offsetCardLeft, _posBN_L_X[0], _posBN_L_Y[0], _posBN_Init_X - _posBN_L_X[0], _posBN_Init_Y - _posBN_L_Y[0], timePerCard - deltaT, timePerCard - deltaT, deltaT, deltaT, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
        ChanEntityUtils.tweeningSprite(offsetCardLeft, 0.7f, 0.19999999f, timePerCard - deltaT, deltaT, ChanEasing.Type.Linear);

        // From here the timeline is one step later (23 steps). The final deal to the _posBN_BW
        // positions starts at this point.
        timePerCard = timePerCard + deltaT;

        // The head images are shown by onUpdate once this countdown (24 steps) runs out. That
        // matches the value the clickable head cards are created with below.
        delayDrawHeadsImage = timePerCard + deltaT;

        for (int i = 0; i < 5; i++) {
            headsCardClickable[i] = ChanEntityFactory.createSprite(world, _posBN_BW_X[i], _posBN_BW_Y[i], "cardBN", ChanSprite.Layer.ACTORS_1, -1, timePerCard + deltaT, 0.7f, 0, -1);
            headsCardClickable[i].addToWorld();
        }

        for (int i = 0; i < 5; i++) {
            Entity leftCard = ChanEntityFactory.createSprite(world, _posBN_L_X[i], _posBN_L_Y[i], "cardBN", ChanSprite.Layer.ACTORS_2, timePerCard + deltaT, timePerCard, 0.7f, 0, -1);
            ChanEntityUtils.tweeningPosition(leftCard, _posBN_L_X[i], _posBN_L_Y[i], _posBN_BW_X[i] - _posBN_L_X[i], _posBN_BW_Y[i] - _posBN_L_Y[i], timePerCard, timePerCard, deltaT, deltaT, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
            leftCard.addToWorld();
            Entity rightCard = ChanEntityFactory.createSprite(world, _posBN_R_X[i], _posBN_R_Y[i], "cardBN", ChanSprite.Layer.ACTORS_2, timePerCard + deltaT, timePerCard, 0.7f, 0, -1);
            ChanEntityUtils.tweeningPosition(rightCard, _posBN_R_X[i], _posBN_R_Y[i], _posBN_BW_X[i] - _posBN_R_X[i], _posBN_BW_Y[i] - _posBN_R_Y[i], timePerCard, timePerCard, deltaT, deltaT, ChanEasing.Type.Linear, ChanEasing.Type.Linear);
            rightCard.addToWorld();
        }
    }

    @Override
    protected void onUpdate(float deltaT) {
        int messageCount = messageQueue.size();
        if (messageCount > 1) {
            if (delayPreviewMessage <= 0) {
                // A speed of 30 / 0.5 = 60 units per second, so each 0.5 s scroll moves the queue
                // by exactly one messageDistance.
                float deltaPosY = messageDistance / 0.5f;
                time += deltaT;
                if (time >= 0.5f) {
                    // Clamps the last step so the scroll moves exactly 0.5 s worth in total. If
                    // time reaches 0.52 with a 0.04 frame, deltaT becomes 0.02. The shortened
                    // deltaT is also what the rest of this update uses.
                    deltaT += (0.5f - time);
                    delayPreviewMessage = 3;
                    messageQueue.remove(0);
                    time = 0;
                }
                for (int i = 0; i < messageQueue.size(); ++i) {
                    Message message = messageQueue.get(i);
                    message.y -= deltaPosY * deltaT;
                }
            } else {
                delayPreviewMessage -= deltaT;
            }
        } else {
            // With one message or none left there is no pause, so the next queued message starts
            // scrolling at once.
            delayPreviewMessage = 0;
        }

        // Only runs while the chat board is fully opaque. It takes one new message per frame and
        // puts it at the front, so the newest is listed first. The whole list is rebuilt each
        // time.
        if (newMessages.size() > 0 && chatBoard.getColor().a == 1) {
            messages.insertElementAt(newMessages.remove(0), 0);
            messageContainer.clearChildren();
            Label.LabelStyle sStyle = new Label.LabelStyle(FontFactory.getFont15(), new Color(0.007843138f, 0.7921569f, 0.6901961f, 1f));
            Label.LabelStyle cStyle = new Label.LabelStyle(FontFactory.getFont15(), Color.WHITE);
            messageContainer.add(new Label("    ", cStyle));
            messageContainer.row();
            for (Message message : messages) {
                Label sLabel = new Label(message.sender + ":", sStyle);
                Label cLabel = new Label(message.content, cStyle);
                messageContainer.add(sLabel).left().padBottom(5);
                messageContainer.add(cLabel).padLeft(5).left().padBottom(5);
                messageContainer.row();
            }
            messageContainer.pack();

            messageScroll.setWidth(Math.min(510, messageContainer.getWidth()));
            messageScroll.setHeight(Math.min(260, messageContainer.getHeight()));
            // The scroll size is capped at 510 x 260, and its top edge always sits at 320 - 50 =
            // 270.
            messageScroll.setPosition(20, 320 - messageScroll.getHeight() - 50);
        }

        if (delayDrawHeadsImage > 0) {
            delayDrawHeadsImage -= deltaT;
        } else {
            // The flag is cleared before acting, so the head images are shown only once per
            // countdown.
            if (visibleHeads) {
                visibleHeads = false;
                _visibleHeadsImage(true);
            }
        }

        if (delayDrawHeadsImageAfter > 0) {
            delayDrawHeadsImageAfter -= deltaT;
        } else {
            if (visibleHeadsAfter) {
                visibleHeadsAfter = false;
                _visibleHeadsImage(false);
                for (int i = 0; i < 5; i++) {
                    // Every head image is shown except the clicked one. With indexClickHeads at
                    // -1, all five are shown.
                    if (i != indexClickHeads) {
                        headsAfterClick[i].setVisible(true);
                    } else {
                        headsAfterClick[i].setVisible(false);
                    }
                }
            }
        }

        clock.update(deltaT);
        _updateMoneyUnderAvar();

        // The invite button drops to 380 while any action background has moved below the top of
        // the virtual screen. Otherwise it stays at 422.
        if (danhBGImage.getY() < Game.VIRTUAL_HEIGHT ||
                duoiBGImage.getY() < Game.VIRTUAL_HEIGHT ||
                khongChiuBGImage.getY() < Game.VIRTUAL_HEIGHT ||
                tracuaBGImage.getY() < Game.VIRTUAL_HEIGHT ||
                bocBGImage.getY() < Game.VIRTUAL_HEIGHT ||
                khongUBGImage.getY() < Game.VIRTUAL_HEIGHT ||
                xuongcuocBGImage.getY() < Game.VIRTUAL_HEIGHT ||
                xemnocBGImage.getY() < Game.VIRTUAL_HEIGHT) {
            inviteButton.setY(380);
        } else {
            inviteButton.setY(422);
        }

        for (int i = 0; i < 35; ++i) {
            if (turnOnSoundXuongcuoc[i]) {
                if (delaySoundXuongcuoc[i] > 0) {
                    delaySoundXuongcuoc[i] -= deltaT;
                } else {
                    if (countSound > 0 && Config.SOUND) {
                       // Sounds are taken in list order: the index goes from 0 up to maxCountSound
                       // - 1 as countSound falls.
                       turnOnSoundCuoc(idSoundCuocxuong.get(maxCountSound - countSound));
                    }
                    // This is decremented even when sound is off, so the order stays in step with
                    // the timers. Once it reaches 0, any further expiring slots play nothing.
                    countSound--;
                    turnOnSoundXuongcuoc[i] = false;
                }
            }
        }

        if (isDelaythangga) {
            if (timeDelaythangga > 0) {
                timeDelaythangga -= deltaT;
            } else {
                isDelaythangga = false;
                // When the delay runs out, the label is reset to the zero amount with the money
                // suffix.
                tienga.setText(checkDisplayMoney(0) + Config.SUFFIX_MONEY);
            }
        }
    }

}
