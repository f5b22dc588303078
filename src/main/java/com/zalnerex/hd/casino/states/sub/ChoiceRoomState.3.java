package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.ArrayList;
import java.util.List;

/**
 * Lobby screen that lists game tables and filters them by bet level, room type and whether a table
 * is in play. The filters are kept in roomLevel, roomType and online, where a negative level or
 * type means no filter.
 */
public class ChoiceRoomState extends ChoiceState{
    private int roomLevel;
    private int roomType;
    private boolean online;
    private boolean updateRoom;
    private Table roomPopUpTable;
    private Table roomTypePopUpTable;
    private Table roomLevelContainer;
    private ScrollPane roomLevelScroll;
    private List<Button> allRooms;
    private Image refreshImage;

    private TextureRegion background;
    private BitmapFont font15;
    private BitmapFont font20;
    private Table roomBoard;
    private Table roomContainer;
    private Table roomLevelButton;
    private Label roomLevelLabel;
    private List<Image> roomLockedImages;
    private Label roomMoneyFeeLabel;
    private Table roomRefreshButton;
    private ScrollPane roomScrollPane;
    private Table roomStateButton;
    private List<Image> roomStateImages;
    private Label roomStateLabel;
    private List<Label> roomStateLabels;
    private Table roomTitleTable;
    private Table roomTypeButton;
    private Label roomTypeLabel;

    /**
     * Builds the widgets only on the first call. Every later call just lays them out again for the
     * current Info.GameID and resets the pop-ups and labels.
     */
    private void initRoomBoard() {
        // The null check keeps repeat visits from stacking duplicate listeners and children on the
        // same board.
        if(roomBoard == null){
            roomBoard = new Table();

            roomTitleTable = new Table();
            roomBoard.addActor(roomTitleTable);

            roomBoard.setBounds(9, 70,782, 350);

            TextureRegion upRegion = loader.assignRegion("top_room_bar");
            Image background = new Image(upRegion);
            roomTitleTable.addActor(background);

            Label tempLabel = new Label("BÀN", new Label.LabelStyle(FontFactory.getIciel20p0(), ColorIdol.colorVioletIdol));
            tempLabel.setPosition(35,20);
            roomTitleTable.addActor(tempLabel);

            roomLevelButton = new Table();
            roomLevelButton.align(5);
            // toggles the bet level pop-up open or closed
            roomLevelButton.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The pop-up only toggles when the scale is exactly 0 or 1, so a click while
                    // the 0.2s animation is running is ignored. The room type button instead
                    // cancels the running action and reverses it.
                    if (roomPopUpTable.getScaleY() == 0) {
                        roomPopUpTable.addAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut));
                    } else if (roomPopUpTable.getScaleY() == 1) {
                        roomPopUpTable.addAction(Actions.scaleTo(1, 0, 0.2f, Interpolation.swingIn));
                    }
                }
            });
            roomTitleTable.addActor(roomLevelButton);
            Label tempLabel1 = new Label("Tiền cược", new Label.LabelStyle(font15, Color.ORANGE));
            roomLevelButton.add(tempLabel1);
            roomLevelButton.row();
            roomLevelLabel = new Label("TẤT CẢ", new Label.LabelStyle(FontFactory.getIciel18p0(), ColorIdol.colorVioletIdol));
            roomLevelButton.add(roomLevelLabel).padTop(5).padBottom(5);
            Image roomLevelArrow = new Image(loader.assignRegion("arrow"));
            roomLevelButton.add(roomLevelArrow).size(26, 26).padLeft(8);

            roomPopUpTable = new Table();
            // Transform must be on for the scale to reach the children. A Y scale of 0 is how the
            // pop-up is hidden.
            roomPopUpTable.setTransform(true);
            roomPopUpTable.addActor(new Image(loader.assignRegion("room_top_up")));
            roomPopUpTable.setScaleX(1);
            roomPopUpTable.setScaleY(0);

            roomLevelContainer = new Table();
            roomLevelContainer.align(4);
            roomLevelScroll = new ScrollPane(roomLevelContainer);
            roomLevelScroll.setBounds(0, 10, 135, 160);
            roomPopUpTable.addActor(roomLevelScroll);

            // allRooms and roomStateImages are read with the same index i, so entry i of each list
            // must belong to the same table. If they fall out of step, the filters show the wrong
            // rooms or throw IndexOutOfBoundsException.
            allRooms = new ArrayList<Button>();
            roomStateLabels = new ArrayList<Label>();
            roomStateImages = new ArrayList<Image>();
            roomLockedImages = new ArrayList<Image>();

            roomStateButton = new Table();
            roomStateButton.align(5);
            // switches between showing all rooms and only rooms in play
            roomStateButton.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The mode is read back from the label text, so these strings must match the
                    // texts set below exactly. Clicks are ignored while connecting is true.
                    if(roomStateLabel.getText().toString().equals("ĐANG CHƠI") && !connecting) {
                        online = false;
                        roomStateLabel.setText("TẤT CẢ");
                        roomContainer.clear();

                        for(int i=0;i<allRooms.size();i++){
                            // Level and type are wrapped in their own word on both sides so that
                            // one value cannot match a longer one. For example, "level1level" is
                            // not a substring of "level10level", whereas a bare "level1" would be.
                            if((roomLevel < 0 || allRooms.get(i).getName().contains("level"+roomLevel+"level")) &&
                                    (roomType < 0 || allRooms.get(i).getName().contains("type"+roomType+"type"))) {
                                roomContainer.add(allRooms.get(i));
                                roomContainer.row();
                            }
                        }
                    }
                    else
                    if(roomStateLabel.getText().toString().equals("TẤT CẢ") && !connecting) {
                        online = true;
                        roomStateLabel.setText("ĐANG CHƠI");
                        roomContainer.clear();
                        // This loop is bounded by roomStateImages but takes rooms from allRooms,
                        // which is another reason the two lists must stay the same length.
                        for (int i = 0; i < roomStateImages.size(); i++) {
                            // A state image with an X scale above 0 marks a table as in play. An
                            // image scaled to 0 drops that table from the in-play list.
                            if (roomStateImages.get(i).getScaleX() > 0 &&
                                    (roomLevel < 0 || allRooms.get(i).getName().contains("level"+roomLevel+"level")) &&
                                    (roomType < 0 || allRooms.get(i).getName().contains("type"+roomType+"type"))) {
                                roomContainer.add(allRooms.get(i));
                                roomContainer.row();
                            }
                        }
                    }
                }
            });
            roomTitleTable.addActor(roomStateButton);

            roomMoneyFeeLabel = new Label("", new Label.LabelStyle(font15, Color.ORANGE));
            roomStateButton.add(roomMoneyFeeLabel);
            roomStateButton.row();
            roomStateLabel = new Label("TẤT CẢ", new Label.LabelStyle(FontFactory.getIciel18p0(), ColorIdol.colorVioletIdol));
            roomStateButton.add(roomStateLabel).padTop(5).padBottom(5);
            Image roomStateArrow = new Image(loader.assignRegion("arrow"));
            roomStateButton.add(roomStateArrow).size(26, 26).padLeft(5);

            roomTypeButton = new Table();
            roomTypeButton.setPosition(350,5);
            roomTypeButton.align(12);
            roomTypeButton.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Any running animation is cleared first, so a click in the middle of a
                    // transition turns the pop-up around instead of queuing a second scale.
                    if(roomTypePopUpTable.getScaleY() > 0) {
                        roomTypePopUpTable.clearActions();
                        roomTypePopUpTable.addAction(Actions.scaleTo(1f, 0, 0.2f, Interpolation.swingIn));
                    }
                    else{
                        roomTypePopUpTable.clearActions();
                        roomTypePopUpTable.addAction(Actions.scaleTo(1f, 1, 0.2f, Interpolation.swingOut));
                    }
                }
            });
            roomTitleTable.addActor(roomTypeButton);
            Label tempLabel2 = new Label("Loại phòng", new Label.LabelStyle(font15, Color.BLACK));
            roomTypeButton.add(tempLabel2);
            roomTypeButton.row();
            roomTypeLabel = new Label("TẤT CẢ", new Label.LabelStyle(font20, Color.WHITE));
            roomTypeButton.add(roomTypeLabel).padTop(5);
            Image roomTypeArrow = new Image(loader.assignRegion("arrow"));
            roomTypeButton.add(roomTypeArrow).size(26, 26).padLeft(5);

            roomTypePopUpTable = new Table();
            roomTypePopUpTable.setTransform(true);
            roomTypePopUpTable.setPosition(335,50);
            roomTypePopUpTable.addActor(new Image(loader.assignRegion("room_type_top_up")));

            TextButton.TextButtonStyle txtSytle = new TextButton.TextButtonStyle();
            txtSytle.font = font20;
            txtSytle.fontColor = Color.WHITE;
            txtSytle.down = new TextureRegionDrawable(loader.assignRegion("room_type_choice"));

            TextButton textButton1 = new TextButton("TẤT CẢ",txtSytle);
            textButton1.setPosition(0,0);
            textButton1.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Choosing "all types" still applies the current level filter and the in-play
                    // filter, and only drops the type condition.
                    roomType = -1;
                    roomContainer.clear();
                    for(int i=0; i<allRooms.size(); i++){
                        // Once online is true, only tables whose state image is showing pass this
                        // check.
                        if((!online || roomStateImages.get(i).getScaleX() > 0) &&
                                ((roomLevel < 0) || allRooms.get(i).getName().contains("level"+roomLevel+"level"))){
                            roomContainer.add(allRooms.get(i));
                            roomContainer.row();
                        }
                    }
                    roomTypeLabel.setText("TẤT CẢ");
                    roomTypePopUpTable.clearActions();
                    roomTypePopUpTable.addAction(Actions.scaleTo(1f,0,0.2f,Interpolation.swingIn));
                }
            });
            roomTypePopUpTable.addActor(textButton1);

            TextButton textButton2 = new TextButton("TẬP SỰ",txtSytle);
            textButton2.setPosition(0,45);
            textButton2.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    roomType = 0;
                    roomContainer.clear();
                    for(int i=0;i<allRooms.size();i++){
                        // The type is fixed at 0 here and matches roomType, which this handler has
                        // just set. Buttons 3 and 4 do the same with types 1 and 2.
                        if(allRooms.get(i).getName().contains("type0type")&&
                                (!online || roomStateImages.get(i).getScaleX() > 0) &&
                                ((roomLevel < 0) || allRooms.get(i).getName().contains("level"+roomLevel+"level"))){
                            roomContainer.add(allRooms.get(i));
                            roomContainer.row();
                        }
                    }

                    roomTypeLabel.setText("TẬP SỰ");
                    roomTypePopUpTable.clearActions();
                    roomTypePopUpTable.addAction(Actions.scaleTo(1f,0,0.2f,Interpolation.swingIn));
                }
            });
            roomTypePopUpTable.addActor(textButton2);

            TextButton textButton3 = new TextButton("TỰ DO",txtSytle);
            textButton3.setPosition(0,90);
            textButton3.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    roomType = 1;
                    roomContainer.clear();
                    for(int i=0;i<allRooms.size();i++){
                        if(allRooms.get(i).getName().contains("type1type")&&
                                (!online || roomStateImages.get(i).getScaleX() > 0) &&
                                ((roomLevel < 0) || allRooms.get(i).getName().contains("level"+roomLevel+"level"))){
                            roomContainer.add(allRooms.get(i));
                            roomContainer.row();
                        }
                    }

                    roomTypeLabel.setText("TỰ DO");
                    roomTypePopUpTable.clearActions();
                    roomTypePopUpTable.addAction(Actions.scaleTo(1f,0,0.2f,Interpolation.swingIn));
                }
            });
            roomTypePopUpTable.addActor(textButton3);

            TextButton textButton4 = new TextButton("4 ĐIỂM",txtSytle);
            textButton4.setPosition(0,135);
            textButton4.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    roomType = 2;
                    roomContainer.clear();
                    for(int i=0;i<allRooms.size();i++){
                        if(allRooms.get(i).getName().contains("type2type")&&
                                (!online || roomStateImages.get(i).getScaleX() > 0) &&
                                ((roomLevel < 0) || allRooms.get(i).getName().contains("level"+roomLevel+"level"))){
                            roomContainer.add(allRooms.get(i));
                            roomContainer.row();
                        }
                    }

                    roomTypeLabel.setText("4 ĐIỂM");
                    roomTypePopUpTable.clearActions();
                    roomTypePopUpTable.addAction(Actions.scaleTo(1f,0,0.2f,Interpolation.swingIn));
                }
            });
            roomTypePopUpTable.addActor(textButton4);

            // The type pop-up starts collapsed. The four buttons are stacked 45 units apart, from
            // y 0 up to 135.
            roomTypePopUpTable.setScaleX(1);
            roomTypePopUpTable.setScaleY(0);

            roomRefreshButton = new Table();
            roomRefreshButton.align(12);
            // requests a fresh table list from the lobby and spins the refresh icon meanwhile
            roomRefreshButton.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // updateRoom lets only one list request run at a time. This listener never
                    // sets it back to false, so the button stays disabled until updateRoom is
                    // cleared back.
                    if(!connecting && !updateRoom){
                        updateRoom = true;
                        refreshImage.clearActions();
                        // forever() keeps the icon spinning until its actions are cleared. It
                        // turns 5 degrees per step with no end.
                        refreshImage.addAction(Actions.forever(Actions.rotateBy(5)));
                        ISFSObject params = new SFSObject();
                        params.putInt("game_id", Info.GameID);
                        connector.send("lobby.get_full_list_table",params,true);
                    }
                }
            });
            roomTitleTable.addActor(roomRefreshButton);

            refreshImage = new Image(loader.assignRegion("refresh"));
            // The origin is moved to the center so the rotation spins the icon in place rather
            // than around its corner.
            refreshImage.setOrigin(refreshImage.getWidth()/2,refreshImage.getHeight()/2);

            Table tempTable = new Table();
            tempTable.add(new Label("Số người chơi", new Label.LabelStyle(font15, Color.ORANGE)));
            tempTable.row();
            tempTable.add(new Label("CẬP NHẬT", new Label.LabelStyle(FontFactory.getIciel18p0(), ColorIdol.colorVioletIdol))).padTop(5).padBottom(5);
            roomRefreshButton.add(tempTable).padLeft(5);
            roomRefreshButton.add(refreshImage).size(39,39).padLeft(10);

            roomContainer = new Table();
            roomContainer.align(4);
            roomScrollPane = new ScrollPane(roomContainer);
            // The list starts at y 52 so it sits under the title bar. Its 782 width matches the
            // board set above.
            roomScrollPane.setBounds(0,52,782,260);
            roomBoard.addActor(roomScrollPane);

            // The pop-ups are added after the scroll pane so they draw on top of the room list and
            // get touch events before it.
            roomBoard.addActor(roomPopUpTable);
            roomBoard.addActor(roomTypePopUpTable);
        }

        // Games 3, 4, 5 and 6 show both a minimum and a maximum stake. All other games show only
        // the minimum.
        if(Info.GameID == 4 || Info.GameID == 3 || Info.GameID == 6 || Info.GameID == 5)
            roomMoneyFeeLabel.setText("Min/Max");
        else
            roomMoneyFeeLabel.setText("Min");

        // Only game 9 shows the room type selector, so the other controls are moved to make room
        // for it. For every other game the selector is hidden and the controls spread out.
        if(Info.GameID == 9){
            roomLevelButton.setPosition(170,5);
            roomPopUpTable.setPosition(115,50);
            roomStateButton.setPosition(310,5);
            roomTypeButton.setVisible(true);
            roomRefreshButton.setPosition(500, 5);
        }else {
            roomLevelButton.setPosition(200, 5);
            roomPopUpTable.setPosition(145, 50);
            roomStateButton.setPosition(375, 5);
            roomTypeButton.setVisible(false);
            roomRefreshButton.setPosition(485, 5);
        }

        // This runs on every entry, so the pop-ups always start closed and the labels start at
        // "all". The roomLevel, roomType and online fields are not touched here.
        roomTypePopUpTable.setScaleY(0);
        roomPopUpTable.setScaleY(0);
        roomLevelLabel.setText("TẤT CẢ");
        roomStateLabel.setText("TẤT CẢ");
        roomTypeLabel.setText("TẤT CẢ");

        // Scene2d removes an actor from its old parent when it is added again. Re-adding the board
        // on each visit therefore moves it rather than duplicating it.
        frontStage.addActor(roomBoard);
    }
}
