package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zalnerex.hd.casino.components.Card;
import com.zalnerex.hd.casino.components.Easing;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.EntityFactory;
import com.zalnerex.hd.casino.core.EntityUtils;
import com.zalnerex.hd.casino.core.TienlenConfig;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.systems.TouchedCardHandlerSystem;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class SamGameState extends GameState {
    private StateLoader loader;
    private Sound dealCardSound, sortCardSound;
    private Image arrow;
    private Image buttonBackground;
    private TouchedCardHandlerSystem cardHandlerSystem;
    private long countTimePlayDealCard;

    private WeakHashMap<Integer, Entity> cardByValue;
    private List<Integer> cardRemainEntity;

    private int turn;
    private boolean isSendTimeOut = false;
    private int host;
    private int seat;
    private int caculateSeat;
    private Entity[] users;
    private Label[] cardRemainLabel;
    private int[] cardRemain;
    private Entity[] charCard;
    int countTimeNotify;
    private Table countDownBaoSam;

    private TextButton danhButton, boluotButton;
    private TextButton baoSamButton, huySamButton;
    List<Integer> temp;


    /**
     * Builds the shared control strip and the fight and skip buttons. It must run before
     * createSamButton, which reads buttonBackground.getY() to place its buttons on the same row.
     */
    private void createButton() {
        TextButton.TextButtonStyle styleTextButton;
        buttonBackground = new Image(loader.assignRegion("background_control"));
        buttonBackground.setVisible(false);

        // Pins the strip to the top edge: y = VIRTUAL_HEIGHT minus the image height.
        buttonBackground.setPosition(0, Game.VIRTUAL_HEIGHT - buttonBackground.getHeight());
        backStage.addActor(buttonBackground);

        styleTextButton = new TextButton.TextButtonStyle();
        styleTextButton.font = FontFactory.getFont22();
        danhButton = new TextButton("Đánh", styleTextButton);
        danhButton.setBounds(640, buttonBackground.getY(), 160, 60);
        danhButton.getLabelCell().padBottom(10);
        // Alpha doubles as the enabled flag: 1.0 means clickable, 0.2 means dimmed. The click
        // handlers test for exactly 1.0f.
        danhButton.setColor(1, 1, 1, 0.2f);
        danhButton.setVisible(false);
        danhButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // An empty selection only shows a toast and leaves the button enabled. Once cards
                // are sent it is dimmed, so a second click cannot resend before it is re-enabled.
                if (danhButton.getColor().a == 1.0f) {
                    List<Integer> cars = cardHandlerSystem.getSelectedCards();

                    if (cars.size() <= 0) {
                        toast("Bạn chưa chọn quân bài để đánh");
                    } else {
                        SFSObject params = new SFSObject();
                        params.putInt("seat", seat);
                        params.putIntArray("cards", cars);
                        connector.sendUDP("game.fight", params, false);
                        danhButton.setColor(1, 1, 1, 0.2f);
                        arrow.setVisible(false);
                    }
                }
            }
        });
        frontStage.addActor(danhButton);

        boluotButton = new TextButton("Bỏ lượt", styleTextButton);
        boluotButton.setBounds(0, buttonBackground.getY(), 160, 60);
        boluotButton.getLabelCell().padBottom(10);
        boluotButton.setColor(1, 1, 1, 0.2f);
        boluotButton.setVisible(false);
        boluotButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Dimming after sending keeps repeated clicks from sending game.skip more than
                // once.
                if (boluotButton.getColor().a == 1.0f) {
                    SFSObject params = new SFSObject();
                    params.putInt("seat", seat);
                    connector.sendUDP("game.skip", params, false);
                    boluotButton.setColor(1, 1, 1, 0.2f);
                    arrow.setVisible(false);
                }
            }
        });
        frontStage.addActor(boluotButton);
    }

    private void setVisibleAllButton(boolean isVisible) {
        danhButton.setVisible(isVisible);
        boluotButton.setVisible(isVisible);
        buttonBackground.setVisible(isVisible);
    }

    private void createSamButton() {
        TextButton.TextButtonStyle styleTextButton;

        styleTextButton = new TextButton.TextButtonStyle();
        styleTextButton.font = FontFactory.getFont22();
        baoSamButton = new TextButton("Báo sâm", styleTextButton);
        baoSamButton.setBounds(480, buttonBackground.getY(), 160, 60);
        baoSamButton.getLabelCell().padBottom(10);
        baoSamButton.setColor(1, 1, 1, 1f);
        baoSamButton.setVisible(false);
        baoSamButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // One press dims both Sam buttons, so only one choice is sent per prompt.
                // setVisibleAllSamButton(true) re-enables them.
                if (baoSamButton.getColor().a == 1.0f) {
                    SFSObject params = new SFSObject();
                    params.putInt("notify", 1);
                    connector.sendUDP("game.sam", params, false);

                    baoSamButton.setColor(1, 1, 1, 0.2f);
                    huySamButton.setColor(1, 1, 1, 0.2f);
                }

            }
        });
        frontStage.addActor(baoSamButton);

        // Placed at x 640, the same spot as danhButton. The two rows share buttonBackground.
        huySamButton = new TextButton("Hủy báo", styleTextButton);
        huySamButton.setBounds(640, buttonBackground.getY(), 160, 60);
        huySamButton.getLabelCell().padBottom(10);
        huySamButton.setColor(1, 1, 1, 1f);
        huySamButton.setVisible(false);
        huySamButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (huySamButton.getColor().a == 1.0f) {
                    SFSObject params = new SFSObject();
                    params.putInt("notify", 0);
                    connector.sendUDP("game.sam", params, false);

                    baoSamButton.setColor(1, 1, 1, 0.2f);
                    huySamButton.setColor(1, 1, 1, 0.2f);
                }
            }
        });
        frontStage.addActor(huySamButton);
    }

    private void setVisibleAllSamButton(boolean isVisible) {
        buttonBackground.setVisible(isVisible);
        // Only showing restores full alpha. Hiding leaves the dimmed state as it is.
        if (isVisible) {
            baoSamButton.setColor(1, 1, 1, 1f);
            huySamButton.setColor(1, 1, 1, 1f);
        }

        baoSamButton.setVisible(isVisible);
        huySamButton.setVisible(isVisible);
    }

    /**
     * Hiding the Sam buttons also hides the shared strip, so it is shown again when the fight
     * buttons are on screen. The countdown is reset to 9 for the next prompt.
     */
    private void clearAllSamInfo() {
        setVisibleAllSamButton(false);
        if (danhButton.isVisible()) buttonBackground.setVisible(true);
        countDownBaoSam.setVisible(false);
        countTimeNotify = 9;
    }

    /**
     * Returns a new list and leaves listCard untouched. It sorts by shifted rank with an exchange
     * sort, swapping both lists together so each key stays beside its card.
     */
    private List<Integer> sortListCard(List<Integer> listCard) {
        List<Integer> transList = new ArrayList<Integer>();
        List<Integer> resultList = new ArrayList<Integer>();
        for (int i = 0; i < listCard.size(); i++) {
            // shift ranks so the two lowest rank values sort last
            transList.add(((listCard.get(i) % 13) - 2 + 13) % 13);
            resultList.add(listCard.get(i));
        }
        for (int i = 0; i < transList.size() - 1; i++) {
            for (int j = i + 1; j < transList.size(); j++) {
                if (transList.get(i) > transList.get(j)) {
                    Integer temp = (transList.get(i));
                    transList.set(i, transList.get(j));
                    transList.set(j, temp);

                    Integer temp1 = (resultList.get(i));
                    resultList.set(i, resultList.get(j));
                    resultList.set(j, temp1);
                } else if (transList.get(i) == transList.get(j)) {
                    if (resultList.get(i) / 13 < resultList.get(j) / 13) {
                        Integer temp = (transList.get(i));
                        transList.set(i, transList.get(j));
                        transList.set(j, temp);

                        Integer temp1 = (resultList.get(i));
                        resultList.set(i, resultList.get(j));
                        resultList.set(j, temp1);
                    }
                }
            }
        }
        return resultList;
    }

    /**
     * Sorts by raw value % 13, ascending, with no tie-break. Cards of equal rank may come out in
     * any relative order the swaps leave.
     */
    private List<Integer> sortDay(List<Integer> listCard) {
        List<Integer> transList = new ArrayList<Integer>();
        List<Integer> resultList = new ArrayList<Integer>();
        for (int i = 0; i < listCard.size(); i++) {
            transList.add((listCard.get(i) % 13));
            resultList.add(listCard.get(i));
        }
        for (int i = 0; i < transList.size() - 1; i++) {
            for (int j = i + 1; j < transList.size(); j++) {
                if (transList.get(i) > transList.get(j)) {
                    Integer temp = (transList.get(i));
                    transList.set(i, transList.get(j));
                    transList.set(j, temp);

                    Integer temp1 = (resultList.get(i));
                    resultList.set(i, resultList.get(j));
                    resultList.set(j, temp1);
                }
            }
        }
        return resultList;
    }

    private void movePlayerToPlayingSeat() {
        for (int i = 0; i < users.length; i++) {
            if (users[i] != null) movePlayerToPlayingSeat(i);
        }
        showLockButton(false);
    }

    private void movePlayerToPlayingSeat(int seat) {
        // Seat index relative to caculateSeat, in 0..3, so index 0 is the local position. For
        // example, seat 1 with caculateSeat 3 gives (1 - 3 + 4) % 4 = 2. The +4 keeps the operand
        // non-negative.
        int index = (seat - caculateSeat + 4) % 4;

        if (users[seat] != null) {
            Position p = users[seat].getComponent(Position.class);
            if (index == 0) {
                // Index 0 goes to (10, 338) only when this client holds a seat. With seat == -1 it
                // moves to x 430 instead. Tweens take offsets, so targets are written as target
                // minus current.
                if (this.seat != -1)
                    EntityUtils.tweeningPosition(users[seat], p.x, p.y, 10 - p.x, 338 - p.y, 0, 0, 0.3f, 0.3f, Easing.Type.Linear, Easing.Type.Linear);
                else
                    EntityUtils.tweeningPosition(users[seat], p.x, p.y, 430 - p.x, 0, 0, 0, 0.3f, 0.3f, Easing.Type.Linear, Easing.Type.Linear);
            } else if (index == 1) {
                EntityUtils.tweeningPosition(users[seat], p.x, p.y, 710 - p.x, 0, 0, 0, 0.3f, 0.3f, Easing.Type.Linear, Easing.Type.Linear);
            } else if (index == 2) {
                EntityUtils.tweeningPosition(users[seat], p.x, p.y, 430 - p.x, 0, 0, 0, 0.3f, 0.3f, Easing.Type.Linear, Easing.Type.Linear);
            } else if (index == 3) {
                EntityUtils.tweeningPosition(users[seat], p.x, p.y, 20 - p.x, 0, 0, 0, 0.3f, 0.3f, Easing.Type.Linear, Easing.Type.Linear);
            }
        }
    }

    /**
     * Unlike the playing-seat version, this does not check users[seat] for null, so callers must
     * pass an occupied seat. Only indexes 0 and 2 move; 1 and 3 stay where they are.
     */
    private void movePlayerToPreparingSeat(int seat) {
        int index = (seat - caculateSeat + 4) % 4;
        Position p = users[seat].getComponent(Position.class);

        if (index == 0) {
            EntityUtils.tweeningPosition(users[seat], p.x, p.y, TienlenConfig.player_0_x - p.x, 380 - p.y, 0, 0, 0.3f, 0.3f, Easing.Type.Linear, Easing.Type.Linear);
        } else if (index == 2) {
            EntityUtils.tweeningPosition(users[seat], p.x, p.y, TienlenConfig.player_2_x - p.x, 0, 0, 0, 0.3f, 0.3f, Easing.Type.Linear, Easing.Type.Linear);
        }
    }

    private void movePlayerToPreparingSeat() {
        for (int i = 0; i < users.length; i++) {
            if (users[i] != null) movePlayerToPreparingSeat(i);
        }
        if (seat >= 0 && seat == host) {
            showLockButton(true);
        }
    }

    /**
     * Deletes the one kept back-card entity per opponent on both show and hide, then toggles the
     * labels. The arrays must hold at least 4 entries.
     */
    private void setVisibleCardRemain(boolean isVisible) {
        for (int i = 0; i < 4; i++) {
            if (charCard[i] != null) {
                charCard[i].deleteFromWorld();
                charCard[i] = null;
            }
            cardRemainLabel[i].setVisible(isVisible);
        }
    }

    /**
     * Values with no entity in cardByValue are skipped and left out of cardRemainEntity. The x
     * position still uses the index in values, so a skipped card leaves a 60-pixel gap.
     */
    private void sortCard(List<Integer> values) {
        if (Config.SOUND) sortCardSound.play();
        cardRemainEntity.clear();
        for (int i = 0; i < values.size(); i++) {
            Entity e = cardByValue.get(values.get(i));
            if (e != null) {
                Position p = e.getComponent(Position.class);
                EntityUtils.tweeningPosition(e, p.x, p.y, (i * 60) + 100 - p.x, 0, 0, 0, 0.08f, 0.08f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                cardRemainEntity.add(values.get(i));
            }
        }
        cardHandlerSystem.refresh();

        // Suggestions are refreshed only on this client's own turn, after the hand layout changes.
        if (seat == turn) {
            showSuggestFight();
        }
    }

    /**
     * Restarts the player's timer from 0. isSendTimeOut is set only for this client's own seat
     * with a positive duration, and it is never cleared here.
     */
    private void setTimerToPlayer(int seat, int duration) {
        if (users[seat] != null) {
            User user = users[seat].getComponent(User.class);
            if (user != null) {
                user.time = 0;
                user.duration = duration;

                if (duration > 0 && seat == this.seat) {
                    isSendTimeOut = true;
                }
            }
        }
    }

    private void dealCards(List<Integer> values) {
        if (Config.SOUND) dealCardSound.loop();
        // Records when the looping deal sound started.
        countTimePlayDealCard = System.currentTimeMillis();

        for (int j = 0; j < 4; j++) {
            if (users[j] != null) {
                int index = (j - caculateSeat + 4) % 4;
                // Every occupied seat starts the round with 10 cards.
                cardRemain[index] = 10;
                cardRemainLabel[index].setText("" + 10);
                if (index == 0) {
                    for (int i = 0; i < values.size(); i++) {
                        // Each own card gets two entities: a face-up card with expire -1 and a
                        // back (value 52) with a staggered expire of 0.1 + 0.05·i. The back has z
                        // 700 to draw above the face.
                        Entity e1 = EntityFactory.createCard(world, 357f, 164f, values.get(i), true, -1f, 0.7f, Card.Group.BAI_NGUOI_CHOI);
                        Entity e2 = EntityFactory.createCard(world, 357f, 164f, 52, false, 0.1f + 0.05f * i, 0.7f, Card.Group.BAI_NGUOI_CHOI);

                        Position position1 = e1.getComponent(Position.class);
                        Position position2 = e2.getComponent(Position.class);
                        Card card1 = e1.getComponent(Card.class);
                        Card card2 = e2.getComponent(Card.class);
                        position2.z = 700f;

                        // Cards fan out at x = i·60 + 100, for example 100 for the first and 640
                        // for the tenth, each starting 0.05 s after the previous one. sortCard
                        // uses the same spacing.
                        EntityUtils.tweeningPosition(e1, position1.x, position1.y, (i * 60) + 100 - position1.x, 320f - position1.y, 0.05f * i, 0.05f * i, 0.1f, 0.1f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                        EntityUtils.tweeningCard(e1, card1.scale, 1f - card1.scale, 0.05f * i, 0.1f, Easing.Type.Linear);
                        EntityUtils.tweeningPosition(e2, position2.x, position2.y, (i * 60) + 100 - position2.x, 320f - position2.y, 0.05f * i, 0.05f * i, 0.1f, 0.1f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                        EntityUtils.tweeningCard(e2, card2.scale, 1f - card2.scale, 0.05f * i, 0.1f, TienlenConfig.TWEENING1);

                        e1.addToWorld();
                        e2.addToWorld();
                        // Only the face-up entity is indexed by value, so sortCard moves the face
                        // and not its back.
                        cardByValue.put(values.get(i), e1);
                    }
                } else if (index == 1) {
                    float expire = 0f;
                    // Opponents get six back images whatever their card count. The first, with
                    // expire -1, is the one kept in charCard. The others get expire values of 0.58
                    // s and up.
                    for (int i = 0; i < 6; i++) {
                        expire = (i == 0) ? -1f : 0.5f + 0.08f * i;
                        Entity e = EntityFactory.createCard(world, 357f, 164f, 52, false, expire, 0.7f, Card.Group.BAI_TREN_TAY);

                        Position position = e.getComponent(Position.class);
                        EntityUtils.tweeningPosition(e, position.x, position.y, 605 - position.x, 185 - position.y, 0.08f * i, 0.08f * i, 0.1f, 0.1f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                        e.addToWorld();

                        if (expire < 0f) {
                            charCard[index] = e;
                        }
                    }

                    // The remaining-count label sits beside that seat's pile.
                    cardRemainLabel[index].setPosition(632, 230);
                    cardRemainLabel[index].setVisible(true);
                } else if (index == 2) {
                    float expire = 0f;
                    for (int i = 0; i < 6; i++) {
                        expire = (i == 0) ? -1f : 0.5f + 0.08f * i;
                        Entity e = EntityFactory.createCard(world, 357f, 164f, 52, false, expire, 0.7f, Card.Group.BAI_TREN_TAY);
                        Position position = e.getComponent(Position.class);
                        EntityUtils.tweeningPosition(e, position.x, position.y, 330 - position.x, -10 - position.y, 0.08f * i, 0.08f * i, 0.1f, 0.1f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                        e.addToWorld();

                        if (expire < 0f) {
                            charCard[index] = e;
                        }
                    }
                    cardRemainLabel[index].setPosition(358, 30);
                    cardRemainLabel[index].setVisible(true);
                } else if (index == 3) {
                    float expire = 0f;
                    for (int i = 0; i < 6; i++) {
                        expire = (i == 0) ? -1f : 0.5f + 0.08f * i;
                        Entity e = EntityFactory.createCard(world, 357f, 164f, 52, false, expire, 0.7f, Card.Group.BAI_TREN_TAY);
                        Position position = e.getComponent(Position.class);
                        EntityUtils.tweeningPosition(e, position.x, position.y, 98 - position.x, 185 - position.y, 0.08f * i, 0.08f * i, 0.1f, 0.1f, TienlenConfig.TWEENING1, TienlenConfig.TWEENING1);
                        e.addToWorld();

                        if (expire < 0f) {
                            charCard[index] = e;
                        }
                    }
                    cardRemainLabel[index].setPosition(125, 230);
                    cardRemainLabel[index].setVisible(true);
                }
            }
        }
    }

}
