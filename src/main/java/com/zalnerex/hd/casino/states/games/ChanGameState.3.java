package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.input.keyboard.VirtualKeyboard;
import com.zalnerex.thangnt.casino.chan.components.ChanCard;
import com.zalnerex.thangnt.casino.chan.core.ChanEntityFactory;
import com.zalnerex.thangnt.casino.chan.systems.ChanTouchedCardHandlerSystem;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.WeakHashMap;

/*
 * Game screen for Chan: chat panel, action button bar and the
 * xuong (cuoc xuong) bet handling.
 */
public class ChanGameState extends GameState {

    private Table chatBoard;
    private Button closeButton;
    private Button sendButton;
    private ScrollPane messageScroll;
    private TextField chatField;
    private Table messageContainer;

    private Table controlTable;
    private Image danhBGImage;
    private TextButton danhButton;
    private Image anBGImage;
    private TextButton anButton;
    private Image bocBGImage;
    private TextButton bocButton;
    private Image duoiBGImage;
    private TextButton duoiButton;
    private Image chiuBGImage;
    private TextButton chiuButton;
    private Image khongChiuBGImage;
    private TextButton khongChiuButton;
    private Image tracuaBGImage;
    private TextButton tracuaButton;
    private Image uBGImage;
    private TextButton uButton;
    private Image khongUBGImage;
    private TextButton khongUButton;
    private Image xuongAutoBGImage;
    private TextButton xuongAutoButton;
    private Image xoaBGImage;
    private TextButton xoaButton;
    private Image xuongcuocBGImage;
    private TextButton xuongcuocButton;
    private Image xemnocBGImage;
    private TextButton xemnocButton;

    /**
     * Every region named in this class comes from these two atlases.
     */
    private StateLoader loader = new StateLoader(parent, new String[]{"data/casino/ui.pack", "data/casino/chanUI.pack"});
    private int currentBaiChiu = -1;

    private Table bangcuocxuong;
    /**
     * cuocxuong[i] and currentSolanXuong[i] share an index: the button and how many times that bet
     * is picked.
     */
    private TextButton[] cuocxuong = new TextButton[21];
    private int[] currentSolanXuong = new int[21];
    private TextButton[] minusLabel = new TextButton[5];


    private List<Integer> listBaiNoc;
    private WeakHashMap<Integer, Entity> cardByValue;
    private LinkedHashMap<Integer, Integer> cuocxuongByValue;

    protected ChanTouchedCardHandlerSystem cardHandleSystem;

    private void initChat() {
        chatBoard = new Table();
        chatBoard.setTransform(true);
        chatBoard.setPosition(Game.VIRTUAL_WIDTH - 600 - 5, 5);
        Image backImage = new Image(loader.assignRegion("chat_board"));
        chatBoard.addActor(backImage);

        TextureRegion region = loader.assignRegion("x_button_up");
        closeButton = new Button(new TextureRegionDrawable(region), null);
        closeButton.setPosition(585 - closeButton.getWidth() - 5, 5);
        closeButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == Buttons.LEFT) {
                    closeButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
                    return true;
                }
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                closeButton.setColor(1f, 1f, 1f, 1f);
                // Clearing first stops an unfinished open or close animation from fighting the new
                // one.
                chatBoard.clearActions();
                // Scale and alpha animate toward zero around the origin set in initChat, so the
                // board shrinks into that corner.
                chatBoard.addAction(Actions.parallel(Actions.scaleTo(0.0f,
                        0.0f, 0.4f, Interpolation.swingIn), Actions.alpha(
                        0.0f, 0.6f, Interpolation.fade)));
            }
        });
        chatBoard.addActor(closeButton);

        region = loader.assignRegion("button_send_up");
        sendButton = new Button(new TextureRegionDrawable(region), null);
        sendButton.setPosition(585 - sendButton.getWidth() - 5, 342 - sendButton.getHeight() - 5);
        sendButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == Buttons.LEFT) {
                    sendButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
                    return true;
                }
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                sendButton.setColor(1f, 1f, 1f, 1f);
                String message = chatField.getText();
                // Blank or whitespace-only text is not sent, but the field is cleared anyway; text
                // that is sent keeps its spaces.
                if (message.trim().length() > 0) {
                    connector.sendChatMessage(chatField.getText(), Info.USER_NAME);
                }
                parent.getVirtualKeyboard().flush();
                chatField.setText("");
            }
        });
        chatBoard.addActor(sendButton);


        TextField.TextFieldStyle textStyle = new TextField.TextFieldStyle();
        textStyle.font = FontFactory.getFont22();
        textStyle.fontColor = Color.WHITE;
        chatField = new TextField("", textStyle);
        chatField.setBounds(25, 288, 420, 40);
        parent.getVirtualKeyboard().registerTextField(chatField, 0, 0);
        // Done on the virtual keyboard follows the same blank check and clearing as the send
        // button.
        parent.getVirtualKeyboard().setDoneListener(new VirtualKeyboard.OnDoneListener() {
            @Override
            public void done() {
                String message = chatField.getText();
                if (message.trim().length() > 0) {
                    connector.sendChatMessage(chatField.getText(), Info.USER_NAME);
                }
                parent.getVirtualKeyboard().clear();
                chatField.setText("");
            }
        });

        chatBoard.addActor(chatField);

        chatField.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The field is registered again on every touch so the virtual keyboard types into
                // it after some other field took focus; returning true takes the touch.
                parent.getVirtualKeyboard().registerTextField(chatField, 0, 0);
                return true;
            }
        });

        messageContainer = new Table();
        messageScroll = new ScrollPane(messageContainer);
        chatBoard.addActor(messageScroll);

        // The board starts at scale 0, hidden until something scales it up; the origin makes the
        // scale animations pivot near its lower-right corner.
        chatBoard.setOrigin(560, 10);
        chatBoard.setScale(0);
        frontStage.addActor(chatBoard);
    }


    private void choiceSeat(int seat) {
        ISFSObject params = new SFSObject();
        params.putInt("seat", seat);

        connector.sendUDP("game.choose_seat", params, false);
    }

    /**
     * The button is both disabled and hidden, so it takes no input even if shown again without
     * being enabled.
     */
    private void turnOffButton(Button b) {
        b.setDisabled(true);
        b.setVisible(false);
    }

    private void initButtonControl() {
        controlTable = new Table();
        controlTable.setTransform(true);
        controlTable.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);
        frontStage.addActor(controlTable);

        TextureRegion region = loader.assignRegion("control");
        danhBGImage = new Image(new TextureRegionDrawable(region));
        danhBGImage.setPosition(0, 500);
        anBGImage = new Image(new TextureRegionDrawable(region));
        anBGImage.setPosition(0, 500);
        bocBGImage = new Image(new TextureRegionDrawable(region));
        bocBGImage.setPosition(0, 500);
        duoiBGImage = new Image(new TextureRegionDrawable(region));
        duoiBGImage.setPosition(0, 500);
        chiuBGImage = new Image(new TextureRegionDrawable(region));
        chiuBGImage.setPosition(0, 500);
        khongChiuBGImage = new Image(new TextureRegionDrawable(region));
        khongChiuBGImage.setPosition(0, 500);
        tracuaBGImage = new Image(new TextureRegionDrawable(region));
        tracuaBGImage.setPosition(0, 500);
        uBGImage = new Image(new TextureRegionDrawable(region));
        uBGImage.setPosition(0, 500);
        khongUBGImage = new Image(new TextureRegionDrawable(region));
        khongUBGImage.setPosition(0, 500);
        xuongAutoBGImage = new Image(new TextureRegionDrawable(region));
        xuongAutoBGImage.setPosition(0, 500);
        xoaBGImage = new Image(new TextureRegionDrawable(region));
        xoaBGImage.setPosition(0, 500);
        xuongcuocBGImage = new Image(new TextureRegionDrawable(region));
        xuongcuocBGImage.setPosition(0, 500);
        xemnocBGImage = new Image(new TextureRegionDrawable(region));
        xemnocBGImage.setPosition(0, 500);

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.font = FontFactory.getFont22();
        buttonStyle.fontColor = new Color(Color.WHITE);

        danhButton = new TextButton("Đánh bài", buttonStyle);
        danhButton.setBounds(0, 500, 120, 48);
        danhButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A negative id means no card is selected; the toast replaces the request.
                int cardid = cardHandleSystem.getSelectedCards();
                if (cardid >= 0) {
                    ISFSObject params = new SFSObject();
                    params.putInt("bai", cardid);
                    connector.sendUDP("game.danh_bai", params, false);
                } else {
                    toast("Bạn chưa chọn quân bài để đánh!");
                }
            }
        });

        anButton = new TextButton("Ăn bài", buttonStyle);
        anButton.setBounds(0, 500, 120, 48);
        anButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                int cardid = cardHandleSystem.getSelectedCards();
                if (cardid >= 0) {
                    ISFSObject params = new SFSObject();
                    params.putInt("bai", cardid);
                    connector.sendUDP("game.an_bai", params, false);
                } else {
                    toast("Bạn chưa chọn quân bài để ăn!");
                }
            }
        });

        bocButton = new TextButton("Bốc bài", buttonStyle);
        bocButton.setBounds(0, 500, 120, 48);
        bocButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ISFSObject params = new SFSObject();
                // Parking the buttons before sending keeps a second click from sending the same
                // request again.
                turnOffAllControlButton();
                connector.sendUDP("game.boc_bai", params, false);
            }
        });

        duoiButton = new TextButton("Dưới", buttonStyle);
        duoiButton.setBounds(0, 500, 120, 48);
        duoiButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ISFSObject params = new SFSObject();
                turnOffAllControlButton();
                connector.sendUDP("game.duoi", params, false);
            }
        });

        chiuButton = new TextButton("Chíu", buttonStyle);
        chiuButton.getLabelCell().padBottom(10);
        chiuButton.setBounds(0, 500, 120, 48);
        chiuButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ISFSObject params = new SFSObject();
                // currentBaiChiu starts at -1, and its current value is sent as is.
                params.putInt("bai", currentBaiChiu);
                connector.sendUDP("game.chiu", params, false);
                turnOffAllSpecialControlButton();
            }
        });

        khongChiuButton = new TextButton("Ko chíu", buttonStyle);
        khongChiuButton.setBounds(0, 500, 120, 48);
        khongChiuButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ISFSObject params = new SFSObject();
                turnOffAllSpecialControlButton();
                connector.sendUDP("game.ko_chiu", params, false);
            }
        });

        tracuaButton = new TextButton("Trả cửa", buttonStyle);
        tracuaButton.setBounds(0, 500, 120, 48);
        tracuaButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                int cardid = cardHandleSystem.getSelectedCards();
                if (cardid >= 0) {
                    ISFSObject params = new SFSObject();
                    params.putInt("bai", cardid);
                    connector.sendUDP("game.tra_cua", params, false);
                } else {
                    toast("Bạn chưa chọn quân bài để trả cửa!");
                }
            }
        });

        uButton = new TextButton("Ù", buttonStyle);
        uButton.setBounds(0, 500, 120, 48);
        uButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Declaring ù clears both button groups, unlike khong u, which clears only the
                // special ones.
                turnOffAllSpecialControlButton();
                turnOffAllControlButton();
                ISFSObject params = new SFSObject();
                connector.sendUDP("game.bao_u", params, false);
            }
        });

        khongUButton = new TextButton("Không ù", buttonStyle);
        khongUButton.setBounds(0, 500, 120, 48);
        khongUButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                turnOffAllSpecialControlButton();
                ISFSObject params = new SFSObject();
                connector.sendUDP("game.ko_u", params, false);
            }
        });


        xuongAutoButton = new TextButton("Nhờ xướng", buttonStyle);
        xuongAutoButton.setBounds(0, 500, 120, 48);
        xuongAutoButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                turnOffAllSpecialControlButton();
                ISFSObject params = new SFSObject();
                connector.sendUDP("game.tu_xuong", params, false);
            }
        });

        xoaButton = new TextButton("Xóa hết", buttonStyle);
        xoaButton.setBounds(0, 500, 120, 48);
        xoaButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The loop bounds 21 and 5 must match the sizes of cuocxuong, currentSolanXuong
                // and minusLabel, or this throws or leaves entries untouched.
                cuocxuongByValue.clear();
                for (int i = 0; i < 21; i++) {
                    currentSolanXuong[i] = 0;
                    cuocxuong[i].getColor().a = 1.0f;
                    cuocxuong[i].setText(getCuocxuong(i));
                }
                for (int i = 0; i < 5; i++) {
                    minusLabel[i].setVisible(false);
                }
                setTextLabelCuocXuong();
            }
        });

        xuongcuocButton = new TextButton("Xướng", buttonStyle);
        xuongcuocButton.setBounds(0, 500, 120, 48);
        xuongcuocButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                turnOffAllSpecialControlButton();
                List<Integer> listcuoc = new ArrayList<Integer>();
                // Each bet index i is repeated currentSolanXuong[i] times, so counts {2: 1, 5: 2}
                // send [2, 5, 5]; an all-zero board sends an empty array.
                for (int i = 0; i < 21; i++) {
                    for (int j = 0; j < currentSolanXuong[i]; j++) {
                        listcuoc.add(i);
                    }
                }
                ISFSObject params = new SFSObject();
                params.putIntArray("cuoc", listcuoc);
                connector.sendUDP("game.xuong", params, false);
                // After sending, the bet board slides off to x = -900 over 0.25 s.
                bangcuocxuong.addAction(Actions.moveTo(-900, 0, 0.25f));
            }
        });

        xemnocButton = new TextButton("Xem nọc", buttonStyle);
        xemnocButton.setBounds(0, 500, 120, 48);
        xemnocButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (button == Buttons.LEFT) {
                    xemnocButton.getColor().a = 0.2f;
                    float posX, posY;
                    Entity e;
                    // Each card sits 57 * 0.56 = 31.92 px from the next in rows of up to 8, filled
                    // leftward from x = 790. For size 5, card 0 lands at 790 - 5 * 31.92 = 630.4
                    // and the last at 758.08; the second and third rows drop by 40 and 80 px.
                    int size = listBaiNoc.size();
                    for (int i = 0; i < size; i++) {
                        // A row's offsets run from -count to -1, so its last card always ends one
                        // step left of x = 790 and short rows line up on the right.
                        if (size < 8) {
                            posX = 679 + 111 + (i - size) * 57 * 0.56f;
                            posY = Game.VIRTUAL_HEIGHT - 48 - 228;
                        } else if (size < 16) {
                            if (i < 8) {
                                posX = 679 + 111 + (i - 8) * 57 * 0.56f;
                                posY = Game.VIRTUAL_HEIGHT - 48 - 228;
                            } else {
                                // i - 8 - (size - 8) reduces to i - size, so the second row
                                // right-aligns with however many cards it holds.
                                posX = 679 + 111 + (i - 8 - (size - 8)) * 57 * 0.56f;
                                posY = Game.VIRTUAL_HEIGHT - 48 - 228 - 40;
                            }
                        } else {
                            if (i < 8) {
                                posX = 679 + 111 + (i - 8) * 57 * 0.56f;
                                posY = Game.VIRTUAL_HEIGHT - 48 - 228;
                            } else if (i < 16) {
                                posX = 679 + 111 + (i - 8 - 8) * 57 * 0.56f;
                                posY = Game.VIRTUAL_HEIGHT - 48 - 228 - 40;
                            } else {
                                // Every card from index 16 on goes into the third row, which holds
                                // all the rest with no further wrap.
                                posX = 679 + 111 + (i - 16 - (size - 16)) * 57 * 0.56f;
                                posY = Game.VIRTUAL_HEIGHT - 48 - 228 - 80;
                            }
                        }
                        // Cards are shown only while the button is held; touchUp deletes them
                        // again, so this runs on every press.
                        e = ChanEntityFactory.createCard(world, posX, posY, listBaiNoc.get(i), false, -1f, 0, 0.56f, 0f, ChanCard.Group.BAI_TREN_TAY, 0);
                        e.addToWorld();
                        // Cards are kept by value so touchUp can find them; touchUp removes each
                        // one from the map after deleting it, so the next press starts from an
                        // empty map.
                        cardByValue.put(listBaiNoc.get(i), e);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                xemnocButton.getColor().a = 1.0f;
                for (int i = 0; i < listBaiNoc.size(); i++) {
                    if (cardByValue.get(listBaiNoc.get(i)) != null) {
                        cardByValue.get(listBaiNoc.get(i)).deleteFromWorld();
                        cardByValue.remove(listBaiNoc.get(i));
                    }
                }
            }
        });

        // Backgrounds are added before the buttons because scene2d draws children in insertion
        // order, so the buttons render on top.
        controlTable.addActor(danhBGImage);
        controlTable.addActor(anBGImage);
        controlTable.addActor(bocBGImage);
        controlTable.addActor(duoiBGImage);
        controlTable.addActor(chiuBGImage);
        controlTable.addActor(khongChiuBGImage);
        controlTable.addActor(tracuaBGImage);
        controlTable.addActor(uBGImage);
        controlTable.addActor(khongUBGImage);
        controlTable.addActor(xuongAutoBGImage);
        controlTable.addActor(xuongcuocBGImage);
        controlTable.addActor(xoaBGImage);
        controlTable.addActor(xemnocBGImage);

        controlTable.addActor(danhButton);
        controlTable.addActor(xoaButton);
        controlTable.addActor(xuongcuocButton);
        controlTable.addActor(anButton);
        controlTable.addActor(bocButton);
        controlTable.addActor(duoiButton);
        controlTable.addActor(chiuButton);
        controlTable.addActor(khongChiuButton);
        controlTable.addActor(tracuaButton);
        controlTable.addActor(uButton);
        controlTable.addActor(khongUButton);
        controlTable.addActor(xuongAutoButton);
        controlTable.addActor(xemnocButton);
    }

    /**
     * A button counts as shown when it and its background sit at (initX, 432); off means parked at
     * (0, 500), where the buttons are still enabled and visible.
     */
    private void turnOnControlButton(TextButton button, Image image, float initX) {
        button.setPosition(initX, 432);
        image.setPosition(initX, 432);
        button.setBounds(initX, 432, 120, 48);
    }

    /**
     * This parks only the danh, an, boc and duoi buttons; the other buttons are handled by
     * turnOffAllSpecialControlButton.
     */
    private void turnOffAllControlButton() {
        danhBGImage.setPosition(0, 500);
        anBGImage.setPosition(0, 500);
        bocBGImage.setPosition(0, 500);
        duoiBGImage.setPosition(0, 500);
        danhButton.setPosition(0, 500);
        anButton.setPosition(0, 500);
        bocButton.setPosition(0, 500);
        duoiButton.setPosition(0, 500);
    }

}
