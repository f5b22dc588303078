package com.zalnerex.hd.casino.states.sub;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.CreditCardItem;
import com.zalnerex.hd.casino.objects.ImageDownloader;
import com.zalnerex.hd.casino.objects.Mail;
import com.zalnerex.hd.casino.objects.Present;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.TextArea;
import com.zalnerex.hd.casino.objects.TopItem;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.utils.Utils;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChoiceRoomState extends ChoiceState
{
    private BitmapFont font15, font18, font20, font30;
    private BitmapFont numberFont;

    private List<Button> allRooms;
    private List<Button> allSmsButton;
    private List<Image> friendAvatars;
    private List<String> friendContentMails;
    private List<Button> friendMails;
    private List<Button> allFriends;

    private List<Image> roomStateImages;
    private List<Label> roomStateLabels;
    private List<Image> roomLockedImages;

    private String roomNameInvite = "", roomTitleInvite = "";
    private int roomMaxPlayerInvite, roomTypeInvite;
    private boolean lockedRoomInvite;

    private String friendID = "";
    private TextButton friendsContactTab;
    private TextArea friendMessageArea;
    private Label friendsMailLabel;

    private Label friendName;
    private CheckBox dontShowInviteButton;

    private int friendMailID;
    private boolean online, updateRoom;
    private Table scratchCardHisContainer, itemHisContainer;

    private int roomLevel, roomType;

    private boolean loadTopRich = false, loadTopReset = false;

    private Table askPaymentBoard;
    private Image avatar;
    private TextureRegionDrawable avatarDefault;
    private TextureRegion background;
    private Table changePassBoard;
    private Table creditCardTable;
    private Label foreRestartAlertLabel;
    private Table friendMailEditor;
    private Table friendsBoard;
    private Table friendsContact;
    private Table friendsContainer;
    private Table friendsDetail;
    private Table friendsInbox;
    private Table friendsMailContainer;
    private Table friendsMailContent;
    private ScrollPane friendsMailScroll;
    private Table helpBoard;
    private Table infoBoard;
    private Table inviteBoard;
    private Label inviteLabel;
    private Label loadFriendLabel;
    private Label loadFriendMessageLabel;
    private Label loadingItemsLabel;
    private Table mailBoard;
    private Table mailContent;
    private Label mailLoadingLabel;
    private Label moneyLabel;
    private Table newMail;
    private Image newMailImage;
    private Label newMailLabel;
    private TextureRegionDrawable offlineImage;
    private TextureRegionDrawable onlineImage;
    private Table paymentBoard;
    private Table popupBoard;
    private Label popupLabel;
    private List<Present> presents;
    private Image refreshImage;
    private Table roomContainer;
    private Table roomLevelButton;
    private Table roomLevelContainer;
    private Label roomLevelLabel;
    private Table roomPassBoard;
    private Table roomPopUpTable;
    private Label roomTypeLabel;
    private Table settingBoard;
    private Table topResetBoard;
    private Table topResetContainer;
    private Label topResetLoadingLabel;
    private ScrollPane topResetScroll;
    private Table topRichBoard;
    private Table topRichContainer;
    private Label topRichLoadingLabel;
    private ScrollPane topRichScroll;
    private Image vipImage;
    private Image vipInfoImage;
    private ImageDownloader avatarDownloader;

    // Handles server responses for the room choice screen: room lists, mail, purchases,
    // top rankings, friends and invitations.
    @Override
    protected void onUpdateResponseQueue(String cmd, ISFSObject params)
    {
        if (cmd.equals("get_full_list_table"))
        {
            connecting = false;
            Info.MONEY = params.getLong("money");
            // is_vip is optional in this reply. When it is absent, Info.VIP keeps its previous
            // value.
            if (params.containsKey("is_vip"))
            {
                Info.VIP = params.getInt("is_vip") == 1;
            }
            moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY));

            ISFSArray rooms = params.getSFSArray("list_rooms");
            // The server int array is cast without a check. Each element is used as a fee level
            // below.
            List<Integer> fees = (List<Integer>) params.getIntArray("list_table_fee");

            vipImage.setVisible(Info.VIP);
            vipInfoImage.setVisible(Info.VIP);

            // A refresh in progress ends here: its spin is cleared and the icon is set upright.
            if (updateRoom)
            {
                updateRoom = false;
                refreshImage.clearActions();
                refreshImage.setRotation(0);
            }
            // All four parallel lists are cleared together before the rebuild. Clearing only some
            // of them would let stale entries shift the indexes that the filters share.
            roomContainer.clear();
            allRooms.clear();
            roomStateLabels.clear();
            roomStateImages.clear();
            roomLockedImages.clear();
            // Rooms are walked from the last server entry to the first, so the table lists them in
            // reverse server order. allRooms, roomStateLabels, roomStateImages and
            // roomLockedImages are all appended in this one pass, so index i means the same room
            // in every list; the level and "all" filters depend on that alignment.
            for (int i = rooms.size() - 1; i >= 0; i--)
            {
                ISFSObject room = rooms.getSFSObject(i);
                final int title = room.getInt("title");
                final int fee = room.getInt("table_fee");
                final int min = room.getInt("min_join_money");
                final String name = room.getUtfString("room_name");
                final int playing = room.getInt("number_players");
                final int type = room.getInt("type");
                final boolean isVipRoom = room.getBool("is_vip");
                final boolean locked = room.getBool("is_lock");
                final int maxPlayer = room.getInt("max_player");
                Button button = new Button(new TextureRegionDrawable(loader.assignRegion("content_room_bar_down")),
                        new TextureRegionDrawable(loader.assignRegion("content_room_bar_up")));

                if (Info.GameID == 9)
                {
                    int tempType = type;
                    if (type == 1 || type == 2)
                    {
                        tempType = 1;
                    } else if (type == 3 || type == 4)
                    {
                        tempType = 2;
                    }
                    // The name packs fee and type between delimiters, as
                    // "level<fee>level/type<type>type". The closing "level" keeps a search for fee
                    // 5 from matching fee 50. For game 9, types 1 and 2 fold to 1 and types 3 and
                    // 4 fold to 2, so a type filter catches both chicken and plain variants.
                    // Example: fee 500, type 4 gives "level500level/type2type".
                    button.setName("level" + fee + "level/type" + tempType + "type");
                } else
                {
                    button.setName("level" + fee + "level/type" + type + "type");
                }

                if (isVipRoom)
                {
                    Image imgVip = new Image(new TextureRegionDrawable(loader.assignRegion("vip")));
                    // The VIP badge is shown at two thirds of its size and centered vertically on
                    // the bar.
                    imgVip.setSize(imgVip.getWidth() * 2 / 3, imgVip.getHeight() * 2 / 3);
                    imgVip.setPosition(5, button.getHeight() / 2 - imgVip.getHeight() / 2);
                    button.addActor(imgVip);
                }

                allRooms.add(button);
                button.addListener(new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        Info.RoomName = name;
                        Info.RoomType = type;
                        Info.RoomTitle = title + "";
                        Info.RoomVip = isVipRoom;
                        Info.RoomCapacity = maxPlayer;

                        if (locked)
                        {
                            // The board layer is turned on only if the alert layer is not already
                            // showing, keeping the two from being visible together.
                            if (!alertMarquee.isVisible())
                            {
                                marquee.setVisible(true);
                            }
                            // Actions are cleared first so a closing animation still running
                            // cannot fight the opening one.
                            roomPassBoard.clearActions();
                            roomPassBoard.addAction(Actions.parallel(
                                    Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                                    Actions.alpha(1, 0.6f, Interpolation.fade)));
                        } else
                        {
                            // Unlocked rooms are joined at once with an empty password. Locked
                            // rooms open roomPassBoard instead and do not join here.
                            connector.joinRoom(Info.RoomName, "", null, false, new SFSJoinRoomListener());
                        }
                    }
                });

                Label titleLabel = new Label(title + "", new Label.LabelStyle(numberFont, Color.WHITE));
                titleLabel.setPosition(50 - titleLabel.getWidth() / 2, 18);
                button.addActor(titleLabel);

                Image lock = new Image(loader.assignRegion("lockroom"));
                lock.setPosition(70, 15);
                lock.setName(name);
                if (locked)
                {
                    lock.setVisible(true);
                } else
                {
                    lock.setVisible(false);
                }
                button.addActor(lock);
                roomLockedImages.add(lock);

                //fee
                int maxFee = 0;
                int maxJoin = 0;
                if (Info.GameID == 4)
                {
                    maxFee = 2;
                    maxJoin = 10;
                } else if (Info.GameID == 5 || Info.GameID == 6)
                {
                    maxJoin = 10;
                } else if (Info.GameID == 3)
                {
                    maxJoin = 5;
                }

                Label feeLabel;
                if (maxFee > 0)
                {
                    feeLabel = new Label(checkDisplayMoney(fee) + " / " + checkDisplayMoney(fee * maxFee),
                            new Label.LabelStyle(numberFont, ColorIdol.colorYellowIdol));
                }
                else
                {
                    feeLabel = new Label(checkDisplayMoney(fee),
                            new Label.LabelStyle(numberFont, ColorIdol.colorYellowIdol));
                }

                if (Info.GameID == 9)
                {
                    feeLabel.setPosition(162 - feeLabel.getWidth() / 2, 18);
                } else
                {
                    feeLabel.setPosition(192 - feeLabel.getWidth() / 2, 18);
                }
                button.addActor(feeLabel);

                //money
                Label minLabel;
                if (maxJoin > 0)
                {
                    minLabel = new Label(checkDisplayMoney(min) + " / " + checkDisplayMoney(min * maxJoin),
                            new Label.LabelStyle(numberFont, Color.WHITE));
                }
                else
                {
                    minLabel = new Label(checkDisplayMoney(min),
                            new Label.LabelStyle(numberFont, Color.WHITE));
                }

                if (Info.GameID == 9)
                {
                    minLabel.setPosition(295 - minLabel.getWidth() / 2, 18);
                } else
                {
                    minLabel.setPosition(360 - minLabel.getWidth() / 2, 18);
                }
                button.addActor(minLabel);

                if (Info.GameID == 9)
                {
                    if (type == 0)
                    {
                        Label roomTypeLabel = new Label("Tập sự", new Label.LabelStyle(numberFont, Color.WHITE));
                        roomTypeLabel.setPosition(415 - roomTypeLabel.getWidth() / 2, 18);
                        button.addActor(roomTypeLabel);
                    } else if (type == 1 || type == 2)
                    {
                        Label roomTypeLabel = new Label("Tự do", new Label.LabelStyle(numberFont, Color.WHITE));
                        roomTypeLabel.setPosition(415 - roomTypeLabel.getWidth() / 2, 18);
                        button.addActor(roomTypeLabel);
                    } else if (type == 3 || type == 4)
                    {
                        Label roomTypeLabel = new Label("4 điểm", new Label.LabelStyle(numberFont, Color.WHITE));
                        roomTypeLabel.setPosition(415 - roomTypeLabel.getWidth() / 2, 18);
                        button.addActor(roomTypeLabel);
                    }

                    if (type == 2 || type == 4)
                    {
                        Image chickenIcon = new Image(loader.assignRegion("chicken_icon"));
                        chickenIcon.setPosition(415, 10);
                        button.addActor(chickenIcon);
                    }
                }

                //playing
                Label playingLabel = new Label(playing + " / " + maxPlayer,
                        new Label.LabelStyle(numberFont, ColorIdol.colorYellowIdol));
                playingLabel.setAlignment(Align.left);
                playingLabel.setName(name);
                Image state1 = new Image(loader.assignRegion("background_room_state"));

                button.addActor(state1);
                Image state2 = new Image(loader.assignRegion("foreground_room_state"));
                state2.setName(name);
                // The fill bar scales with occupancy, playing / maxPlayer, so 3 of 4 seats gives
                // 0.75. The level filters later read this scale to decide whether a room has
                // anyone in it.
                state2.setScaleX(playing * 1.0f / maxPlayer);

                if (Info.GameID == 9)
                {
                    playingLabel.setPosition(515, 18);
                    state1.setPosition(560, 22);
                    state2.setPosition(564, 25);
                } else
                {
                    playingLabel.setPosition(505, 18);
                    state1.setPosition(550, 22);
                    state2.setPosition(554, 25);
                }
                button.addActor(state2);
                button.addActor(playingLabel);
                roomStateLabels.add(playingLabel);
                roomStateImages.add(state2);
                roomContainer.add(button).pad(-1);
                roomContainer.row();
            }

            roomLevelContainer.clear();
            // One style is shared by every level button and the "all" button.
            TextButton.TextButtonStyle txtBtSytle = new TextButton.TextButtonStyle();
            txtBtSytle.font = font20;
            txtBtSytle.fontColor = Color.WHITE;
            txtBtSytle.down = new TextureRegionDrawable(loader.assignRegion("room_choice"));

            // Fee levels are listed from the last server entry to the first. The "all" button is
            // always added after them.
            for (int i = fees.size() - 1; i >= 0; i--)
            {
                final int level = fees.get(i);
                TextButton levelButton = new TextButton(checkDisplayMoney(level), txtBtSytle);
                levelButton.addListener(new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        // The room list is filtered locally right away from allRooms. The request
                        // below is sent after that; nothing here waits for its answer.
                        roomContainer.clear();
                        for (int i1 = 0; i1 < allRooms.size(); i1++)
                        {
                            // A room is kept only if three conditions hold. Its fee tag must equal
                            // the chosen level. roomType below zero accepts every type. When
                            // online is set, a room must have at least one player, which is read
                            // back from its bar scale being above zero.
                            if (allRooms.get(i1).getName().contains("level" + level + "level") &&
                                    (roomType < 0 || allRooms.get(i1).getName().contains("type" + roomType + "type"))
                                    && (!online || roomStateImages.get(i1).getScaleX() > 0))
                            {
                                roomContainer.add(allRooms.get(i1));
                                roomContainer.row();
                            }
                        }
                        // roomLevel records the chosen fee for later filtering. -1 is used for
                        // "all".
                        roomLevel = level;
                        roomLevelLabel.setText(checkDisplayMoney(level));
                        roomPopUpTable.addAction(Actions.scaleTo(1, 0, 0.2f,
                                Interpolation.swingIn));
                        ISFSObject params = new SFSObject();
                        params.putInt("game_id", Info.GameID);
                        params.putInt("money", level);
                        connector.send("lobby.get_list_table_by_money", params, true);
                    }
                });
                roomLevelContainer.add(levelButton).padTop(5);
                roomLevelContainer.row();
            }
            TextButton allButton = new TextButton("TẤT CẢ", txtBtSytle);
            allButton.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    roomContainer.clear();
                    for (int i = 0; i < allRooms.size(); i++)
                    {
                        if ((!online || roomStateImages.get(i).getScaleX() > 0) && (roomType < 0 ||
                                allRooms.get(i).getName().contains("type" + roomType + "type")))
                        {
                            roomContainer.add(allRooms.get(i));
                            roomContainer.row();
                        }
                    }
                    // -1 marks "no level chosen". The fee test is skipped here, but the roomType
                    // and online filters still apply.
                    roomLevel = -1;
                    roomLevelLabel.setText("TẤT CẢ");
                    roomPopUpTable.addAction(Actions.scaleTo(1, 0, 0.2f,
                            Interpolation.swingIn));
                }
            });
            roomLevelContainer.add(allButton).padTop(5);
            roomLevelButton.row();
        }

        if (cmd.equals("get_transaction_log"))
        {
            ISFSArray cards = params.getSFSArray("recharge_money");
            ISFSArray items = params.getSFSArray("gift_exchange");

            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy HH:mm");
            scratchCardHisContainer.clear();
            itemHisContainer.clear();

            // Both histories are listed from the last server entry to the first. gen_date is read
            // as epoch milliseconds and formatted in the device's time zone.
            for (int i = cards.size() - 1; i >= 0; i--)
            {
                ISFSObject obj = cards.getSFSObject(i);
                int type = obj.getInt("type");
                String des = obj.getUtfString("des");
                long gen = obj.getLong("gen_date");

                Table scratch = new Table();

                Label genLabel = new Label(format.format(gen), new Label.LabelStyle(font15, Color.WHITE));
                genLabel.setPosition(0, 5);
                scratch.addActor(genLabel);

                // For recharges, type 0 and every other value get different labels. Only 0 is
                // tested, so unknown types fall into the second label.
                Label typeLabel = new Label(type == 0 ? "Tin nhắn" : "Thẻ cào", new Label.LabelStyle(font15, Color.WHITE));
                typeLabel.setPosition(170, 5);
                scratch.addActor(typeLabel);

                Label desLabel = new Label(des, new Label.LabelStyle(font15, Color.WHITE));
                desLabel.setPosition(290, 5);
                scratch.addActor(desLabel);

                scratchCardHisContainer.add(scratch).height(30);
                scratchCardHisContainer.row();
            }

            for (int i = items.size() - 1; i >= 0; i--)
            {
                ISFSObject obj = items.getSFSObject(i);
                int type = obj.getInt("type");
                String des = obj.getUtfString("des");
                long gen = obj.getLong("gen_date");

                Table item = new Table();

                Label genLabel = new Label(format.format(gen), new Label.LabelStyle(font15, Color.WHITE));
                genLabel.setPosition(0, 5);
                item.addActor(genLabel);

                // For gift exchanges, too, only type 0 is tested; every other value gets the
                // second label.
                Label typeLabel = new Label(type == 0 ? "Thẻ cào" : "Vật phẩm", new Label.LabelStyle(font15, Color.WHITE));
                typeLabel.setPosition(170, 5);
                item.addActor(typeLabel);

                Label desLabel = new Label(des, new Label.LabelStyle(font15, Color.WHITE));
                desLabel.setPosition(290, 5);
                item.addActor(desLabel);

                itemHisContainer.add(item).height(30);
                itemHisContainer.row();
            }
        }

        if (cmd.equals("get_user_statistic"))
        {
            setUserInfo(params);
        } else if (cmd.equals("get_user_message"))
        {
            mailLoadingLabel.setVisible(false);
            ISFSArray array = params.getSFSArray("user_message");
            Mail[] mails = new Mail[array.size()];
            for (int i = array.size() - 1; i >= 0; i--)
            {
                ISFSObject mail = array.getSFSObject(i);
                int id = mail.getInt("id");
                String title = mail.getUtfString("title");
                String content = mail.getUtfString("content");
                long genDate = mail.getLong("gen_date");
                int isRead = mail.getInt("is_read");
                // The array is filled back to front. For three entries, server index 2 goes to
                // mails[0] and index 0 goes to mails[2], so the last server entry comes first.
                mails[array.size() - 1 - i] = new Mail(id, title, content, genDate, isRead == 1);
            }
            setPrivateMailData(mails);
        } else if (cmd.equals("purchase"))
        {
            String strFee = params.getUtfString("fee");
            String strExchange = params.getUtfString("exchange");
            String strId = params.getUtfString("id");
            final String GOOGLE_KEY = params.getUtfString("google_key");
            String[] feeIAP = strFee.split(",");
            String[] exchangeIAP = strExchange.split(",");
            String[] idIAP = strId.split(",");

            creditCardTable.clear();
            Info.itemsPurchaseIAP.clear();
            for (int i = 0; i < idIAP.length; i++)
            {
                // feeIAP, exchangeIAP and idIAP are parallel comma lists, and entry i in each
                // describes the same product. An entry with an empty fee is skipped, but the
                // position still uses i, so its grid cell stays empty. String.split drops trailing
                // empty fields, so the fee and exchange lists must have at least as many entries
                // as idIAP. Long.parseLong throws on any non-numeric fee or exchange.
                if (feeIAP[i].length() > 0)
                {
                    Image imgCreditCardBackground = new Image(loader.assignRegion("card_iap"));
                    final CreditCardItem creditCardItem = new CreditCardItem(idIAP[i], imgCreditCardBackground, Long.parseLong(feeIAP[i]), Long.parseLong(exchangeIAP[i]));
                    // Cards sit in rows of three, 200 apart, and each row is 165 higher. Example:
                    // i = 4 gives x = 300 and y = 240.
                    creditCardItem.setPosition((i % 3) * 200 + 100, ((i / 3) + 1) * 165 - 90);
                    creditCardItem.addListener(new ClickListener()
                    {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
                        {
                            // Only the primary button (0) claims the touch. Returning true is what
                            // lets touchUp reach this listener, so other buttons never start a
                            // purchase.
                            if (button == 0)
                            {
                                creditCardItem.setColor(0.8f, 0.8f, 0.8f, 0.5f);
                                return true;
                            }
                            return false;
                        }

                        @Override
                        public void touchUp(InputEvent event, float x, float y, int pointer, int button)
                        {
                            creditCardItem.setColor(1, 1, 1, 1);
                            // With no iapResolver the press only restores the card color and
                            // nothing is bought.
                            if (Casino.iapResolver != null)
                            {
                                Casino.iapResolver.requestPurchase(creditCardItem.id);
                            }
                        }
                    });
                    Info.itemsPurchaseIAP.add(creditCardItem);
                    creditCardTable.addActor(creditCardItem);
                    creditCardTable.setVisible(false);
                }
            }
            ((Casino) parent).initIAPPurchase(GOOGLE_KEY, idIAP);
        } else if (cmd.equals("verify_purchase"))
        {
            if (params.getBool("is_success"))
            {
                int money_exchange = params.getInt("money_exchange");
                long new_money = params.getLong("new_money");

                popupLabel.setText("Bạn đã nạp tiền thành công: " + money_exchange +
                        ".\n Tổng tiền hiện tại của bạn là: " +
                        NumberFormat.getInstance().format(new_money));
                popupLabel.pack();
                // The popup text is centered horizontally at a fixed height of 50.
                popupLabel.setPosition((dialogWidth - popupLabel.getWidth()) / 2, 50);

                popupBoard.clearActions();
                popupBoard.addAction(Actions.parallel(
                        Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                        Actions.alpha(1, 0.6f, Interpolation.fade)));
                alertMarquee.setVisible(true);

                Info.MONEY = new_money;
                moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + Config.SUFFIX_MONEY_SHOW);

            } else
            {
                popupLabel.setText(params.getUtfString("message"));
                popupLabel.pack();
                popupLabel.setPosition((dialogWidth - popupLabel.getWidth()) / 2, 50);

                popupBoard.clearActions();
                popupBoard.addAction(Actions.parallel(
                        Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                        Actions.alpha(1, 0.6f, Interpolation.fade)));
                alertMarquee.setVisible(true);
            }
        } else if (cmd.equals("get_admin_message"))
        {
            mailLoadingLabel.setVisible(false);
            ISFSArray array = params.getSFSArray("admin_message");
            Mail[] mails = new Mail[array.size()];
            for (int i = array.size() - 1; i >= 0; i--)
            {
                ISFSObject mail = array.getSFSObject(i);
                int id = mail.getInt("id");
                String title = mail.getUtfString("title");
                String content = mail.getUtfString("content");
                long genDate = mail.getLong("gen_date");
                int isRead = mail.getInt("is_read");
                // Same reversal as the user mail: the last server entry lands in mails[0].
                mails[array.size() - 1 - i] = new Mail(id, title, content, genDate, isRead == 1);
            }
            setPublicMailData(mails);
        } else if (cmd.equals("quick_play"))
        {
            if (params.getBool("is_found"))
            {
                String roomName = params.getUtfString("room_name");
                int title = params.getInt("title");
                int type = params.getInt("type");

                // Quick play always joins with an empty password.
                String autoPassword = "";

                Info.RoomName = roomName;
                Info.RoomType = type;
                Info.RoomTitle = title + "";

                int maxPlayer = 0;
                // max_player may be missing, in which case the capacity is recorded as 0.
                if (params.containsKey("max_player"))
                {
                    maxPlayer = params.getInt("max_player");
                }
                Info.RoomCapacity = maxPlayer;
                connector.joinRoom(Info.RoomName, autoPassword, null, false, new SFSJoinRoomListener());
            } else
            {
                toast("Không tìm thấy bàn phù hợp!");
            }
        } else if (cmd.equals("recharge_sms"))
        {
            long deltaMoney = params.getLong("money_recharge");
            long totalMoney = params.getLong("new_money");

            int vip = 0;
            // is_vip is optional here. If reading it throws for any reason, vip stays 0 and
            // Info.VIP becomes false below, even if the user was VIP before.
            try
            {
                vip = params.getInt("is_vip");
            } catch (Exception e)
            {
            }

            String message = "Nạp tiền thành công,"
                    + (vip == 1 ? " bạn đã trở thành VIP và được cộng " : " bạn đã được cộng ")
                    + NumberFormat.getInstance().format(deltaMoney) + "$ vào tài khoản. Số tiền hiện tại của bạn là "
                    + NumberFormat.getInstance().format(totalMoney) + "$.";
            message = Utils.alignString(message, dialogWidth - 20, FontFactory.getFont22());
            Info.MONEY = totalMoney;
            Info.VIP = (vip == 1);

            vipImage.setVisible(Info.VIP);
            vipInfoImage.setVisible(Info.VIP);

            for (int i = 0; i < allSmsButton.size(); i++)
            {
                allSmsButton.get(i).setColor(1, 1, 1, 1);
            }
            moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + "");
            alertLabel.setText(message);
            alertLabel.pack();
            // The label is centered in the space above the OK button: (dialogHeight - OK height -
            // 10 - label height) / 2.
            alertLabel.setPosition((dialogWidth - alertLabel.getWidth()) / 2,
                    (dialogHeight - okButton.getHeight() - 10 - alertLabel.getHeight()) / 2);
            // Old listeners are removed first. The OK button is shared by every alert, and without
            // this each response would add another handler and run them all on one click.
            okButton.clearListeners();
            okButton.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    alertMarquee.setVisible(false);
                    // A board counts as open while its scale is above zero, since closing scales
                    // it to 0. The marquee comes back after the alert only if one of these boards
                    // is still open under it.
                    if (infoBoard.getScaleX() > 0 || paymentBoard.getScaleX() > 0
                            || mailBoard.getScaleX() > 0 || helpBoard.getScaleX() > 0
                            || settingBoard.getScaleX() > 0 || topResetBoard.getScaleX() > 0
                            || topRichBoard.getScaleX() > 0 || changePassBoard.getScaleX() > 0)
                    {
                        marquee.setVisible(true);
                    }
                    alertBoard.clearActions();
                    alertBoard.addAction(Actions.parallel(
                            Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });
            alertBoard.clearActions();
            alertBoard.addAction(Actions.parallel(
                    Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                    Actions.alpha(1, 0.6f, Interpolation.fade)));
            // marquee and alertMarquee are never visible at once: the alert's own layer replaces
            // the board layer while the alert is up.
            if (marquee.isVisible())
            {
                marquee.setVisible(false);
            }
            alertMarquee.setVisible(true);
        } else if (cmd.equals("recharge_card"))
        {
            String message;
            if (params.getBool("is_success"))
            {
                long deltaMoney = params.getLong("money_recharge");
                long totalMoney = params.getLong("new_money");

                int vip = 0;
                // As with SMS, a missing or unreadable is_vip counts as not VIP and clears
                // Info.VIP.
                try
                {
                    vip = params.getInt("is_vip");
                } catch (Exception e)
                {
                }

                message = "Nạp tiền thành công,"
                        + (vip == 1 ? " bạn đã trở thành VIP và được cộng " : " bạn đã được cộng ")
                        + NumberFormat.getInstance().format(deltaMoney) + "$ vào tài khoản. Số tiền hiện tại của bạn là "
                        + NumberFormat.getInstance().format(totalMoney) + "$.";
                message = Utils.alignString(message, dialogWidth - 20, FontFactory.getFont22());
                Info.MONEY = totalMoney;
                Info.VIP = (vip == 1);

                vipImage.setVisible(Info.VIP);
                vipInfoImage.setVisible(Info.VIP);

                moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + "");
            } else
            {
                message = params.getUtfString("reason");
                message = Utils.alignString(message, dialogWidth - 30, FontFactory.getFont22());
            }
            alertLabel.setText(message);
            alertLabel.pack();
            alertLabel.setPosition((dialogWidth - alertLabel.getWidth()) / 2,
                    (dialogHeight - okButton.getHeight() - 10 - alertLabel.getHeight()) / 2);
            okButton.clearListeners();
            okButton.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    alertMarquee.setVisible(false);
                    if (infoBoard.getScaleX() > 0 || paymentBoard.getScaleX() > 0
                            || mailBoard.getScaleX() > 0 || helpBoard.getScaleX() > 0
                            || settingBoard.getScaleX() > 0 || topResetBoard.getScaleX() > 0
                            || topRichBoard.getScaleX() > 0 || changePassBoard.getScaleX() > 0)
                    {
                        marquee.setVisible(true);
                    }
                    alertBoard.clearActions();
                    alertBoard.addAction(Actions.parallel(
                            Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });
            alertBoard.clearActions();
            alertBoard.addAction(Actions.parallel(
                    Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                    Actions.alpha(1, 0.6f, Interpolation.fade)));
            if (marquee.isVisible())
            {
                marquee.setVisible(false);
            }
            alertMarquee.setVisible(true);
        } else if (cmd.equals("game_invite"))
        {
            // An invite is shown only if the user has not ticked the box that hides invites and no
            // invite board is already open. An invite for a different game id is dropped silently.
            if (!dontShowInviteButton.isChecked() && inviteBoard.getScaleX() <= 0)
            {
                int gameId = params.getInt("game_id");
                if (gameId == Info.GameID)
                {
                    String game = "";
                    String gametype = "";
                    if (gameId == 3)
                    {
                        game = "BA CÂY";
                    } else if (gameId == 9)
                    {
                        game = "CHĂN";
                    } else if (gameId == 6)
                    {
                        game = "LIÊNG";
                    } else if (gameId == 8)
                    {
                        game = "MẬU BINH";
                    } else if (gameId == 4)
                    {
                        game = "POKER";
                    } else if (gameId == 7)
                    {
                        game = "SÂM";
                    } else if (gameId == 0)
                    {
                        game = "TÁ LẢ";
                    } else if (gameId == 2)
                    {
                        game = "TLDL";
                    } else if (gameId == 1)
                    {
                        game = "TLMB";
                    } else if (gameId == 5)
                    {
                        game = "XÌ TỐ";
                    } else if (gameId == 10)
                    {
                        game = "TLMN";
                    }
                    String invite = params.getUtfString("user_invite");
                    final int fee = params.getInt("table_fee");
                    int title = params.getInt("title");
                    int type = params.getInt("type");
                    if (gameId == 9)
                    {
                        if (type == 0)
                        {
                            gametype = "tập sự ";
                        } else if (type == 1 || type == 2)
                        {
                            gametype = "tự do ";
                        } else if (type == 3 || type == 4)
                        {
                            gametype = "4 điểm ";
                        }
                    }
                    boolean locked = params.getBool("is_lock");
                    // Example: game 9, type 3, title 12 reads "... CHĂN (Bàn 4 điểm 12: <fee>$)".
                    // For other games gametype is empty.
                    String message = "Người chơi " + invite + " mời bạn chơi "
                            + game + " (Bàn " + gametype + title + ": " + checkDisplayMoney(fee) + "$)";
                    message = Utils.alignString(message, dialogWidth - 40, font20);
                    inviteLabel.setText(message);
                    inviteLabel.pack();
                    inviteLabel.setPosition((dialogWidth - inviteLabel.getWidth()) / 2, 50);

                    if (!alertMarquee.isVisible())
                    {
                        marquee.setVisible(true);
                    }
                    inviteBoard.clearActions();
                    inviteBoard.addAction(Actions.parallel(
                            Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                            Actions.alpha(1, 0.6f, Interpolation.fade)));

                    // The invited room's details are stored for when the invite is accepted. If
                    // max_player is absent, roomMaxPlayerInvite keeps the value from the previous
                    // invite.
                    roomNameInvite = params.getUtfString("room_name");
                    if (params.containsKey("max_player"))
                    {
                        roomMaxPlayerInvite = params.getInt("max_player");
                    }
                    roomTitleInvite = title + "";
                    roomTypeInvite = type;
                    lockedRoomInvite = locked;
                }
            }
        } else if (cmd.equals("exchange_gift"))
        {
            boolean success = params.getBool("is_success");
            // money_need is read on success as well, so the key must be present either way.
            long moneyNeed = params.getLong("money_need");
            String message;
            if (success)
            {
                Info.MONEY = params.getLong("new_money");
                moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + Config.SUFFIX_MONEY);
                message = Utils.alignString("Chúng tôi đã nhận được yêu cầu đổi thưởng của bạn. Yêu cầu sẽ được duyệt và trả lời trong thời gian sớm nhất!", dialogWidth - 30, FontFactory.getFont22());
            } else
            {
                message = Utils.alignString("Số dư trong tài khoản cần tối thiểu " + NumberFormat.getInstance().format(moneyNeed) + Config.SUFFIX_MONEY,
                        dialogWidth - 30, FontFactory.getFont22());
            }

            alertLabel.setText(message);
            alertLabel.pack();
            alertLabel.setPosition((dialogWidth - alertLabel.getWidth()) / 2,
                    (dialogHeight - okButton.getHeight() - 10 - alertLabel.getHeight()) / 2);
            okButton.clearListeners();
            okButton.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    alertMarquee.setVisible(false);
                    alertBoard.clearActions();
                    alertBoard.addAction(Actions.parallel(
                            Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });
            alertBoard.clearActions();
            alertBoard.addAction(Actions.parallel(
                    Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                    Actions.alpha(1, 0.6f, Interpolation.fade)));
            if (marquee.isVisible())
            {
                marquee.setVisible(false);
            }
            alertMarquee.setVisible(true);
        } else if (cmd.equals("change_pass"))
        {
            if (params.getBool("is_success"))
            {
                toast("Đổi mật khẩu thành công!");
            } else
            {
                String message = params.getUtfString("reason");
                toast(message);
            }
        } else if (cmd.equals("new_message"))
        {
            // The unread count is kept in Config. Zero or less hides the badge; a positive count
            // pulses it to 1.5x and back over 0.2 seconds.
            Config.new_mails = params.getInt("number_not_read");
            if (Config.new_mails > 0)
            {
                newMailLabel.setText(Config.new_mails + "");
                newMailLabel.pack();
                newMailLabel.setPosition((newMailImage.getWidth() - newMailLabel.getWidth()) / 2,
                        (newMailImage.getHeight() - newMailLabel.getHeight()) / 2);
                newMail.clearActions();
                newMail.addAction(Actions.sequence(Actions.scaleTo(1.5f, 1.5f, 0.1f, Interpolation.fade),
                        Actions.scaleTo(1, 1, 0.1f, Interpolation.fade)));
                newMail.setVisible(true);
            } else
            {
                newMail.setVisible(false);
            }
        } else if (cmd.equals("recharge_code"))
        {
            String message;
            if (params.getBool("is_success"))
            {
                long deltaMoney = params.getLong("value");
                long totalMoney = params.getLong("new_money");

                message = "Gift code hợp lệ, bạn đã được cộng " +
                        NumberFormat.getInstance().format(deltaMoney) + "$ vào tài khoản. Số tiền hiện tại của bạn là "
                        + NumberFormat.getInstance().format(totalMoney) + "$.";
                message = Utils.alignString(message, dialogWidth - 20, FontFactory.getFont22());
                Info.MONEY = totalMoney;

                moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + Config.SUFFIX_MONEY);
            } else
            {
                message = "Code không sử dụng được";
                message = Utils.alignString(message, dialogWidth - 30, FontFactory.getFont22());
            }
            alertLabel.setText(message);
            alertLabel.pack();
            alertLabel.setPosition((dialogWidth - alertLabel.getWidth()) / 2,
                    (dialogHeight - okButton.getHeight() - 10 - alertLabel.getHeight()) / 2);
            okButton.clearListeners();
            okButton.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    alertMarquee.setVisible(false);
                    if (infoBoard.getScaleX() > 0 || paymentBoard.getScaleX() > 0
                            || mailBoard.getScaleX() > 0 || helpBoard.getScaleX() > 0
                            || settingBoard.getScaleX() > 0)
                    {
                        marquee.setVisible(true);
                    }
                    alertBoard.clearActions();
                    alertBoard.addAction(Actions.parallel(
                            Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });
            alertBoard.clearActions();
            alertBoard.addAction(Actions.parallel(
                    Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                    Actions.alpha(1, 0.6f, Interpolation.fade)));
            if (marquee.isVisible())
            {
                marquee.setVisible(false);
            }
            alertMarquee.setVisible(true);
        } else if (cmd.equals("ask_reset"))
        {
            if (Config.USE_PAYMENT && Config.PAYMENT_PERMISSION)
            {
                askPaymentBoard.clearActions();
                askPaymentBoard.addAction(Actions.parallel(
                        Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                        Actions.alpha(1, 0.6f, Interpolation.fade)));

                if (!alertMarquee.isVisible())
                {
                    marquee.setVisible(true);
                }
            }
        } else if (cmd.equals("ask_recharge"))
        {
            if (Config.APP_STORE == 0 || Config.USE_PAYMENT)
            {
                askPaymentBoard.clearActions();
                askPaymentBoard.addAction(Actions.parallel(
                        Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                        Actions.alpha(1, 0.6f, Interpolation.fade)));

                if (!alertMarquee.isVisible())
                {
                    marquee.setVisible(true);
                }
            }
        } else if (cmd.equals("bonus_first_play"))
        {
            String content = params.getUtfString("content");
            long totalMoney = params.getLong("new_money");
            String message = content + " Số tiền hiện tại của bạn là "
                    + NumberFormat.getInstance().format(totalMoney) + "$.";
            message = Utils.alignString(message, dialogWidth - 20, FontFactory.getFont22());
            Info.MONEY = totalMoney;

            moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + Config.SUFFIX_MONEY_SHOW);
            alertLabel.setText(message);
            alertLabel.pack();
            alertLabel.setPosition((dialogWidth - alertLabel.getWidth()) / 2,
                    (dialogHeight - okButton.getHeight() - 10 - alertLabel.getHeight()) / 2);
            okButton.clearListeners();
            okButton.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    alertMarquee.setVisible(false);
                    if (infoBoard.getScaleX() > 0 || mailBoard.getScaleX() > 0
                            || helpBoard.getScaleX() > 0 || settingBoard.getScaleX() > 0)
                    {
                        marquee.setVisible(true);
                    }
                    alertBoard.clearActions();
                    alertBoard.addAction(Actions.parallel(
                            Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });
            alertBoard.clearActions();
            alertBoard.addAction(Actions.parallel(
                    Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                    Actions.alpha(1, 0.6f, Interpolation.fade)));
            if (marquee.isVisible())
            {
                marquee.setVisible(false);
            }
            alertMarquee.setVisible(true);
        } else if (cmd.equals("get_gift_info"))
        {
            ISFSArray array = params.getSFSArray("info");
            // presents is rebuilt from scratch before initPresents runs, so it reflects only this
            // reply.
            presents.clear();
            for (int i = 0; i < array.size(); i++)
            {
                ISFSObject object = array.getSFSObject(i);
                int id = object.getInt("id");
                int type = object.getInt("type");
                long fee = object.getLong("fee");
                String img = object.getUtfString("img");
                String des = object.getUtfString("des");
                Present present = new Present(id, type, fee, img, des);
                presents.add(present);
            }
            loadingItemsLabel.setVisible(false);
            initPresents();
        } else if (cmd.equals("notify_all_server"))
        {
            String message = params.getUtfString("content");

            // The notice wraps to the virtual width minus 300 and is centered on the whole screen,
            // not inside the dialog.
            message = Utils.alignString(message, Game.VIRTUAL_WIDTH - 300, font30);
            foreRestartAlertLabel.setText(message);
            foreRestartAlertLabel.pack();
            foreRestartAlertLabel.setPosition((Game.VIRTUAL_WIDTH - foreRestartAlertLabel.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - foreRestartAlertLabel.getHeight()) / 2);

            // Alpha is reset to 1 because the previous notice ended faded out. The label stays
            // visible at alpha 0 after the 5 second hold and the 0.7 second fade.
            foreRestartAlertLabel.getColor().a = 1;
            foreRestartAlertLabel.setVisible(true);
            foreRestartAlertLabel.addAction(Actions.sequence(Actions.delay(5),
                    Actions.alpha(0, 0.7f, Interpolation.fade)));
        } else if (cmd.equals("pop_up"))
        {
            Info.MONEY = params.getLong("new_money");
            Info.VIP = (params.getInt("is_vip") == 1);

            moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + Config.SUFFIX_MONEY);

            vipImage.setVisible(Info.VIP);
            vipInfoImage.setVisible(Info.VIP);

            // Money and VIP are updated in every case, but the popup text is shown only when this
            // payment condition holds.
            if (Config.APP_STORE == 0 || Config.USE_PAYMENT)
            {
                String str = Utils.alignString(params.getUtfString("content"), dialogWidth - 60, font20);
                popupLabel.setText(str);
                popupLabel.pack();
                popupLabel.setPosition((dialogWidth - popupLabel.getWidth()) / 2, 50);

                popupBoard.clearActions();
                popupBoard.addAction(Actions.parallel(
                        Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                        Actions.alpha(1, 0.6f, Interpolation.fade)));
                alertMarquee.setVisible(true);
            }
        } else if (cmd.equals("top_rich"))
        {
            // Each top list is built only on the first response. Later responses just hide the
            // loading label and show the existing scroll, until loadTopRich is cleared.
            if (!loadTopRich)
            {
                ISFSArray array = params.getSFSArray("top");
                Label.LabelStyle style1 = new Label.LabelStyle(font15, Color.WHITE);
                Label.LabelStyle style2 = new Label.LabelStyle(FontFactory.getNumberFont(), Color.YELLOW);
                topRichContainer.clear();
                for (int i = array.size() - 1; i >= 0; i--)
                {
                    ISFSObject rankEntry = array.getSFSObject(i);
                    Image background = new Image(loader.assignRegion("toptab2"));

                    Image iconTop;
                    // The icon follows the server index, not the row's place on screen. Entry 0
                    // gets top1 even though the reversed loop adds it last.
                    if (i == 0)
                    {
                        iconTop = new Image(loader.assignRegion("top1"));
                    } else if (i == 1)
                    {
                        iconTop = new Image(loader.assignRegion("top2"));
                    } else if (i == 2)
                    {
                        iconTop = new Image(loader.assignRegion("top3"));
                    } else
                    {
                        iconTop = new Image(loader.assignRegion("top4"));
                    }

                    Image avatar = new Image(avatarDefault);
                    String nickName = rankEntry.getUtfString("fb_name");
                    // Names over 28 characters are cut to 25 plus "...", which is 28 characters. A
                    // 30-character name therefore shows as 28.
                    if (nickName.length() > 28)
                    {
                        nickName = nickName.substring(0, 25) + "...";
                    }
                    Label name = new Label(nickName, style1);
                    Label content = new Label(NumberFormat.getInstance().format(rankEntry.getLong("money")) + Config.SUFFIX_MONEY, style2);

                    avatar.setSize(50, 50);
                    avatarDownloader.download(rankEntry.getUtfString("avatar"), avatar);

                    topRichContainer.add(new TopItem(background, iconTop, avatar, name, content))
                            .size(background.getWidth(), background.getHeight()).padTop(2);
                    topRichContainer.row();
                }
            }
            loadTopRich = true;
            topRichLoadingLabel.setVisible(false);
            topRichScroll.setVisible(true);
        } else if (cmd.equals("top_reset"))
        {
            // Like the rich list, this is built once while loadTopReset is false.
            if (!loadTopReset)
            {
                ISFSArray array = params.getSFSArray("top");
                Label.LabelStyle style1 = new Label.LabelStyle(font15, Color.WHITE);
                Label.LabelStyle style2 = new Label.LabelStyle(font15, Color.DARK_GRAY);
                topResetContainer.clear();
                for (int i = array.size() - 1; i >= 0; i--)
                {
                    ISFSObject rankEntry = array.getSFSObject(i);
                    Image background = new Image(loader.assignRegion("mail_bar"));

                    Image iconTop = new Image(loader.assignRegion("top1"));

                    Image avatar = new Image(avatarDefault);
                    Label name = new Label(rankEntry.getUtfString("fb_name"), style1);
                    Label content = new Label("Phá sản " + NumberFormat.getInstance().format(rankEntry.getInt("reset")) + " lần", style2);

                    avatar.setSize(50, 50);
                    avatarDownloader.download(rankEntry.getUtfString("avatar"), avatar);

                    topResetContainer.add(new TopItem(background, iconTop, avatar, name, content))
                            .size(background.getWidth(), background.getHeight()).padTop(2);
                    topResetContainer.row();
                }
            }
            loadTopReset = true;
            topResetLoadingLabel.setVisible(false);
            topResetScroll.setVisible(true);
        } else if (cmd.equals("get_list_friend"))
        {
            Button.ButtonStyle style = new Button.ButtonStyle();
            style.up = new TextureRegionDrawable(loader.assignRegion("friend_item_up"));
            style.checked = new TextureRegionDrawable(loader.assignRegion("friend_item_checked"));
            // The ButtonGroup allows only one friend button to be checked at a time.
            ButtonGroup<Button> buttonGroup = new ButtonGroup<>();
            loadFriendLabel.setVisible(false);
            ISFSArray array = params.getSFSArray("friend");
            friendsContainer.clear();

            // Avatars were added as actors of friendsDetail, so they must be detached from it
            // before the list is cleared. Otherwise old avatars would stay on screen.
            for (Image image : friendAvatars)
            {
                image.remove();
            }
            friendAvatars.clear();

            allFriends.clear();
            for (int i = 0; i < array.size(); i++)
            {
                ISFSObject friendInfo = array.getSFSObject(i);
                final String userID = friendInfo.getUtfString("user_id");
                final String nickName = friendInfo.getUtfString("nick_name");
                String linkAvatar = friendInfo.getUtfString("avatar");
                int online = friendInfo.getInt("is_online");
                // The captured index ties this button to the avatar at the same position in
                // friendAvatars. Both are added in this same iteration, which keeps them aligned.
                final int index = i;

                final Button item = new Button(style);

                item.addListener(new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        for (Image image : friendAvatars)
                        {
                            image.setVisible(false);
                        }
                        friendAvatars.get(index).setVisible(true);

                        friendsDetail.setVisible(true);
                        friendName.setText(nickName);
                        friendID = userID;
                    }
                });
                item.setName(nickName);

                Image friendOnlImg = online == 1 ? new Image(onlineImage) : new Image(offlineImage);
                friendOnlImg.setPosition(10, (item.getHeight() - friendOnlImg.getHeight()) / 2);
                item.addActor(friendOnlImg);

                String showFriendName = checkLengthOfString(nickName, font15, 200);
                Label friendNameLabel = new Label(showFriendName, new Label.LabelStyle(font15, Color.BLACK));
                friendNameLabel.setPosition(30, (item.getHeight() - friendNameLabel.getHeight()) / 2);
                item.addActor(friendNameLabel);

                friendsContainer.add(item).padTop(2);
                friendsContainer.row();

                Image avatarImg = new Image(avatarDefault);
                avatarDownloader.download(linkAvatar, avatarImg);
                avatarImg.setPosition(50, 40);
                avatarImg.setVisible(false);
                friendAvatars.add(avatarImg);
                friendsDetail.addActor(avatarImg);

                // The last friend in the list starts out selected, with its avatar and name
                // showing.
                if (i == array.size() - 1)
                {
                    item.setChecked(true);
                    avatarImg.setVisible(true);
                    friendName.setText(nickName);
                    friendID = userID;
                }

                buttonGroup.add(item);
                allFriends.add(item);
            }
            // With no friends, the detail panel is hidden and the no-data label is shown.
            if (array.size() > 0)
            {
                friendsDetail.setVisible(true);
            } else
            {
                loadFriendLabel.setText("Không có dữ liệu");
                loadFriendLabel.setVisible(true);
                friendsDetail.setVisible(false);
            }
        } else if (cmd.equals("get_friend_message"))
        {
            ISFSArray array = params.getSFSArray("friend_message");
            friendMails.clear();
            friendContentMails.clear();
            friendsMailContainer.clear();
            loadFriendMessageLabel.setVisible(false);
            for (int i = 0; i < array.size(); i++)
            {
                ISFSObject messageInfo = array.getSFSObject(i);
                String sender = messageInfo.getUtfString("sender");
                String content = messageInfo.getUtfString("content");
                long genDate = messageInfo.getLong("gen_date");
                final int mailID = messageInfo.getInt("id");
                // The button name carries the mail id as "mail<id>". The click handler finds the
                // button by name and reads the id back from it.
                final String mailBtName = "mail" + mailID;
                Date date = new Date(genDate);
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm");
                String sendDate = dateFormat.format(date);

                Button item = new Button(new TextureRegionDrawable(loader.assignRegion("mail_bar")), null);
                item.setName(mailBtName);
                friendMails.add(item);
                item.addListener(new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        for (int i = 0; i < friendMails.size(); i++)
                        {
                            if (friendMails.get(i).getName().equals(mailBtName))
                            {
                                friendsMailContent.clearActions();
                                // Alpha is set to 0 before the fade so every open fades in from
                                // transparent, even when the panel is already showing.
                                friendsMailContent.getColor().a = 0;
                                friendsMailContent.setVisible(true);
                                friendsMailContent.addAction(Actions.alpha(1, 0.6f, Interpolation.fade));

                                friendsMailScroll.setVisible(false);
                                // friendContentMails is appended in the same pass as friendMails,
                                // so index i holds this button's formatted text.
                                friendsMailLabel.setText(friendContentMails.get(i));
                                friendsMailLabel.pack();
                                // substring(4) removes the "mail" prefix, so "mail42" gives 42.
                                friendMailID = Integer.valueOf(mailBtName.substring(4));
                                break;
                            }
                        }
                    }
                });
                item.align(Align.left);

                Label mailSender = new Label(checkLengthOfString(sender, font15, 90), new Label.LabelStyle(font15, Color.WHITE));
                mailSender.setAlignment(Align.left);
                mailSender.setPosition(5, (item.getHeight() - mailSender.getHeight()) / 2);
                item.addActor(mailSender);

                String strForm = sender + ":";
                strForm += "\n" + content;

                strForm = Utils.alignString(strForm, 400, font18);
                friendContentMails.add(strForm);

                String mailContentShow = checkLengthOfString(content, font15, 200);
                Label mailContent = new Label(mailContentShow, new Label.LabelStyle(font15, Color.WHITE));
                mailContent.setPosition(100, (item.getHeight() - mailContent.getHeight()) / 2);
                mailContent.setAlignment(Align.left);
                item.addActor(mailContent);

                Label genMail = new Label(sendDate, new Label.LabelStyle(FontFactory.getFont15(), new Color(1, 1, 1, 0.5f)));
                genMail.setPosition(360, (item.getHeight() - genMail.getHeight()) / 2);
                item.addActor(genMail);

                friendsMailContainer.add(item).padTop(2);
                friendsMailContainer.row();
            }
            // An empty reply shows the no-data label instead of the list.
            if (array.size() <= 0)
            {
                loadFriendMessageLabel.setText("Không có dữ liệu");
                loadFriendMessageLabel.setVisible(true);
            }
        } else if (cmd.equals("send_message"))
        {
            String message = params.getUtfString("reason");
            // The toast text wraps to half the virtual width.
            message = Utils.alignString(message, Game.VIRTUAL_WIDTH / 2, font20);
            toast(message);
            // The editor is emptied on every reply, whatever its reason text says.
            friendMessageArea.setText("");

            // The view switches back to the contact tab only when the friends board is open and
            // the editor is the visible panel.
            if (friendsBoard.getScaleX() > 0 && friendMailEditor.isVisible())
            {
                friendsContact.setVisible(true);
                friendsInbox.setVisible(false);
                friendMailEditor.setVisible(false);
                friendsContactTab.setChecked(true);
            }
        }
    }
}
