package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.TextArea;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.input.keyboard.VirtualKeyboard;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.ArrayList;
import java.util.List;

public class ChoiceRoomState extends ChoiceState {
	private Button sendFriendsMessageButton;

	private TextureRegionDrawable onlineImage, offlineImage;

	private List<Image> friendAvatars;
	private List<Button> allFriends;

	private int friendMailID;
	private List<Button> friendMails;
	private List<String> friendContentMails;

	private TextButton friendsContactTab, friendsInboxTab;
	private Table  friendsDetail;
	private TextField friendSearchField;
	private TextArea friendMessageArea;
	private Table friendsBoard, friendsContact, friendsInbox, friendsContainer, friendsMailContainer;
	private ScrollPane friendsMailScroll;
	private Table friendsMailContentContainer, friendsMailContent;
	private Table friendMailEditor;
	private Label friendsMailLabel;
	private Button closeFriendsButton, sendFriendMessageButton, closeFriendsMailButton, replyFriendMailButton,
			deleteFriendMailButton;
	private Label friendName, loadFriendLabel, loadFriendMessageLabel;
	private Button closeFriendMessageEditorButton, removeFriendsButton;
	private String friendID = "";
	
	private BitmapFont font18,font20,font30;
	
	/**
	 * Builds the friends board once; later calls reuse it. Each call drops pending animations,
	 * collapses the board to scale 0 and adds it to the front stage, which detaches it from any
	 * earlier parent first.
	 */
	private void initFriendsBoard() {
		// board
		if (friendsBoard == null) {
			friendsBoard = new Table();

			friendsBoard.setTransform(true);
			// Claiming every touch-down keeps presses on the board from reaching actors underneath
			// it.
			friendsBoard.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			Image BackBoard = new Image(loader.assignRegion("board_background"));
			friendsBoard.addActor(BackBoard);
			friendsBoard.setPosition((Game.VIRTUAL_WIDTH - BackBoard.getWidth()) / 2.0f,
					(Game.VIRTUAL_HEIGHT - BackBoard.getHeight()) / 2.0f + 5);
			// The origin is the board's centre, so the scale animations grow and shrink it around
			// the middle.
			friendsBoard.setOrigin(BackBoard.getWidth() / 2.0f, BackBoard.getHeight() / 2.0f);

			Label label = new Label("BẠN BÈ", new Label.LabelStyle(font30, new Color(1.0f, 1.0f, 1.0f, 0.5f)));
			// The title is centred horizontally across the background width.
			label.setPosition((BackBoard.getWidth() - label.getWidth()) / 2.0f, 15);
			friendsBoard.addActor(label);

			closeFriendsButton = new Button(
					new TextureRegionDrawable(loader.assignRegion("close_board")),
					null);
			closeFriendsButton.setPosition(540, 0);
			closeFriendsButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {
						closeFriendsButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					closeFriendsButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					marquee.setVisible(false);
					// Pending actions are cleared so a running open animation cannot fight the
					// closing one. The board shrinks over 0.4 s and fades over 0.6 s, but it stays
					// on the stage.
					friendsBoard.clearActions();
					friendsBoard.addAction(Actions.parallel(
							Actions.scaleTo(0.0f, 0.0f, 0.4f, Interpolation.swingIn),
							Actions.alpha(0.0f, 0.6f, Interpolation.fade)));
				}
			});
			friendsBoard.addActor(closeFriendsButton);

			TextButton.TextButtonStyle txtStyle = new TextButton.TextButtonStyle();
			txtStyle.up = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
			txtStyle.checked = new TextureRegionDrawable(loader.assignRegion("small_tab_unselect"));
			txtStyle.font = font20;
			txtStyle.fontColor = Color.WHITE;

			friendsContactTab = new TextButton("Bạn bè", txtStyle);
			// Contacts start checked to match the initial panels: contacts visible, inbox and
			// editor hidden.
			friendsContactTab.setChecked(true);
			friendsContactTab.setPosition(10, 65);
			friendsContactTab.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					friendsContact.setVisible(true);
					friendsInbox.setVisible(false);
					friendMailEditor.setVisible(false);
				}
			});
			friendsBoard.addActor(friendsContactTab);

			friendsInboxTab = new TextButton("Tin nhắn", txtStyle);
			friendsInboxTab.setPosition(160, 65);
			friendsInboxTab.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					friendsContact.setVisible(false);
					friendsInbox.setVisible(true);
					friendMailEditor.setVisible(false);
				}
			});
			friendsBoard.addActor(friendsInboxTab);

			// the group keeps only one of the two tabs checked
			new ButtonGroup<TextButton>(friendsContactTab, friendsInboxTab);

			Image friendSearchEdit = new Image(loader.assignRegion("friend_search_edit"));
			friendSearchEdit.setPosition(345, 65);
			friendsBoard.addActor(friendSearchEdit);

			Image friendSearchIcon = new Image(loader.assignRegion("friend_search_icon"));
			friendSearchIcon.setPosition(350, 70);
			friendsBoard.addActor(friendSearchIcon);

			TextField.TextFieldStyle txtFieldStyle = new TextField.TextFieldStyle();
			txtFieldStyle.font = font20;
			txtFieldStyle.fontColor = new Color(1.0f, 1.0f, 1.0f, 1.0f);
			txtFieldStyle.messageFontColor = new Color(1.0f, 1.0f, 1.0f, 0.3f);
			friendSearchField = new TextField("", txtFieldStyle);
			friendSearchField.setMessageText("Tìm kiếm bạn bè");
			// The field starts 40 units right of the edit image (385 vs 345) and is 40 units
			// narrower. That leaves room for the search icon while its right edge stays aligned
			// with the image.
			friendSearchField.setBounds(385, 65, friendSearchEdit.getWidth() - 40, friendSearchEdit.getHeight());
			friendSearchField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			friendSearchField.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {
						parent.getVirtualKeyboard().registerTextField(friendSearchField, 0, 0);
						// The done listener is replaced on each left press, so only the latest one
						// runs when the keyboard finishes.
						parent.getVirtualKeyboard().setDoneListener(new VirtualKeyboard.OnDoneListener() {
							@Override
							public void done() {
								// Empty search text restores the full friend list. Otherwise the
								// list is filtered by case-insensitive prefix, so "an" keeps a
								// button named "Anh" but drops "Lan". Either way the last button
								// shown is checked and selected.
								String parttern = friendSearchField.getText().toLowerCase();
								if(parttern == null || parttern.length() == 0) {
									friendsContainer.clear();
									for(int i=0;i<allFriends.size();i++) {
									    friendsContainer.add(allFriends.get(i)).padTop(2);
										friendsContainer.row();
										if (i == allFriends.size() - 1) {
											allFriends.get(i).setChecked(true);
											int size = allFriends.get(i).getListeners().size;
											((ClickListener)allFriends.get(i).getListeners().get(size - 1)).clicked(null, 0.0f, 0.0f);
										}
									}
									return;
								}
								List<Button> temps = new ArrayList<Button>();
								for(Button item : allFriends) {
									// Every friend button must carry a name, since getName() is
									// lowercased here without a null check.
									String name = item.getName().toLowerCase();
									if(name.startsWith(parttern)) {
										temps.add(item);
									}
								}
								friendsContainer.clear();
								// With no match, nothing is selected, so the detail panel of the
								// previously chosen friend is hidden.
								if(temps.size() == 0) {
									friendsDetail.setVisible(false);
								}
								for(int i=0;i<temps.size();i++) {
									friendsContainer.add(temps.get(i)).padTop(2);
									friendsContainer.row();
									if (i == temps.size() - 1) {
										temps.get(i).setChecked(true);
										int size = temps.get(i).getListeners().size;
										((ClickListener)temps.get(i).getListeners().get(size - 1)).clicked(null, 0.0f, 0.0f);
									}
								}
							}
						});
						return true;
					}
					return false;
				}
			});
			friendsBoard.addActor(friendSearchField);

			// create contact tabs
			friendsContact = new Table();
			friendsContact.setPosition(5, 108);
			friendsBoard.addActor(friendsContact);
			
			loadFriendLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(font20,Color.WHITE));
			loadFriendLabel.setPosition((BackBoard.getWidth() - loadFriendLabel.getWidth()) / 2.0f, 130);
			loadFriendLabel.setVisible(false);
			friendsContact.addActor(loadFriendLabel);

			friendsContainer = new Table();
			// Bottom alignment keeps a short list at the bottom of the scroll pane.
			friendsContainer.align(Align.bottom);

			ScrollPane friendsPane = new ScrollPane(friendsContainer);
			friendsPane.setBounds(2, 2, 270, 280);
			friendsContact.addActor(friendsPane);

			friendsDetail = new Table();
			friendsDetail.setPosition(270, 1);
			// Hidden until a friend is selected.
			friendsDetail.setVisible(false);
			friendsContact.addActor(friendsDetail);

			Image detailBack = new Image(loader.assignRegion("friend_content"));
			friendsDetail.addActor(detailBack);

			onlineImage = new TextureRegionDrawable(loader.assignRegion("online"));
			offlineImage = new TextureRegionDrawable(loader.assignRegion("offline"));

			friendAvatars = new ArrayList<Image>();
			allFriends = new ArrayList<Button>();

			friendName = new Label("Name", new Label.LabelStyle(font18, Color.BLACK));
			friendName.setAlignment(Align.left);
			friendName.setPosition(130, 50);
			friendsDetail.addActor(friendName);

			sendFriendsMessageButton = new Button(
					new TextureRegionDrawable(loader.assignRegion("send_massage")),
					null);
			sendFriendsMessageButton.setPosition(30, 160);
			sendFriendsMessageButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {
						sendFriendsMessageButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					sendFriendsMessageButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					friendsContact.setVisible(false);
					friendsInbox.setVisible(false);
					friendMailEditor.setVisible(true);
				}
			});
			friendsDetail.addActor(sendFriendsMessageButton);

			removeFriendsButton = new Button(
					new TextureRegionDrawable(loader.assignRegion("remove_friend")),
					null);
			removeFriendsButton.setPosition(170, 160);
			removeFriendsButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {
						removeFriendsButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					removeFriendsButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					ISFSObject params = SFSObject.newInstance();
					// friendID is the currently selected friend and stays "" until one is chosen.
					// The request is sent without waiting for a reply, and the list is not changed
					// here.
					params.putUtfString("friend", friendID);
					connector.send("lobby.delete_friend", params, true);
				}
			});
			friendsDetail.addActor(removeFriendsButton);

			// create inbox tabs

			friendsInbox = new Table();
			friendsInbox.setPosition(5, 100);
			friendsInbox.setVisible(false);
			friendsBoard.addActor(friendsInbox);

			friendMails = new ArrayList<Button>();
			friendContentMails = new ArrayList<String>();

			loadFriendMessageLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(font20,Color.WHITE));
			loadFriendMessageLabel.setPosition((BackBoard.getWidth() - loadFriendMessageLabel.getWidth()) / 2.0f, 138);
			loadFriendMessageLabel.setVisible(false);
			friendsInbox.addActor(loadFriendMessageLabel);
			
			friendsMailContainer = new Table();
			friendsMailContainer.align(Align.bottom);

			friendsMailScroll = new ScrollPane(friendsMailContainer);
			friendsMailScroll.setBounds(55, 10, 470, 250);
			// Scrolls vertically only.
			friendsMailScroll.setScrollingDisabled(true, false);
			friendsInbox.addActor(friendsMailScroll);

			friendsMailContent = new Table();
			friendsMailContent.setPosition(10, 0);
			friendsMailContent.setVisible(false);

			Image mailContentBack = new Image(loader.assignRegion("content_mail"));
			mailContentBack.setPosition(0, 8);
			friendsMailContent.addActor(mailContentBack);

			friendsInbox.addActor(friendsMailContent);

			closeFriendsMailButton = new Button(
					new TextureRegionDrawable(loader.assignRegion("close_messenger")),
					null);
			closeFriendsMailButton.setPosition(425, 0);
			closeFriendsMailButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {
						closeFriendsMailButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					closeFriendsMailButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					friendsMailContent.clearActions();
					// Hiding runs after the 0.6 s fade, so the content panel stays visible while
					// it fades out. The mail list reappears at once.
					friendsMailContent.addAction(Actions.sequence(
							Actions.alpha(0.0f, 0.6f, Interpolation.fade), Actions.run(new Runnable() {
								@Override
								public void run () {
							  	friendsMailContent.setVisible(false);
								}
							})));
					friendsMailScroll.setVisible(true);
				}
			});
			friendsMailContent.addActor(closeFriendsMailButton);

			deleteFriendMailButton = new Button(
					new TextureRegionDrawable(loader.assignRegion("button_delete_up")),
					null);
			// Delete and reply sit 5 units right of the content background, at heights 200 and
			// 250.
			deleteFriendMailButton.setPosition(mailContentBack.getWidth() + 5, 200);
			deleteFriendMailButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {
						deleteFriendMailButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					deleteFriendMailButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					ISFSObject params = SFSObject.newInstance();
					// friendMailID is the mail currently open. The delete is sent, and the panel
					// closes without waiting for the server's answer.
					params.putInt("id", friendMailID);
					connector.send("lobby.delete_friend_message", params, true);
					friendsMailContent.clearActions();
					friendsMailContent.addAction(Actions.sequence(
							Actions.alpha(0.0f, 0.6f, Interpolation.fade), Actions.run(new Runnable() {
								@Override
								public void run () {
							  	friendsMailContent.setVisible(false);
								}
							})));
					friendsMailScroll.setVisible(true);
				}
			});
			friendsMailContent.addActor(deleteFriendMailButton);

			replyFriendMailButton = new Button(
					new TextureRegionDrawable(loader.assignRegion("button_reply_up")),
					null);
			replyFriendMailButton.setPosition(mailContentBack.getWidth() + 5, 250);
			replyFriendMailButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {
						replyFriendMailButton.setColor(0.8f, 0.8f, 0.8f, 0.8f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					replyFriendMailButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					friendsContact.setVisible(false);
					friendsInbox.setVisible(false);
					friendMailEditor.setVisible(true);
					// Reply opens the blank editor and marks the contacts tab checked. The message
					// goes out through the send button, so it reaches whoever friendID names at
					// that moment.
					friendsContactTab.setChecked(true);
					friendMessageArea.setText("");
				}
			});
			friendsMailContent.addActor(replyFriendMailButton);

			friendsMailContentContainer = new Table();
			friendsMailContentContainer.align(Align.bottomLeft);

			ScrollPane mailContentScroll = new ScrollPane(friendsMailContentContainer);
			mailContentScroll.setBounds(20, 40, 420, 250);
			mailContentScroll.setScrollingDisabled(true, false);
			friendsMailContent.addActor(mailContentScroll);

			friendsMailLabel = new Label("", new Label.LabelStyle(font18, Color.WHITE));

			friendsMailContentContainer.add(friendsMailLabel);

			// create friend mail editor

			friendMailEditor = new Table();
			friendMailEditor.setPosition(5, 100);
			friendMailEditor.setVisible(false);
			friendsBoard.addActor(friendMailEditor);

			Image commentBackground = new Image(loader.assignRegion("background_friend_mail"));
			commentBackground.setPosition(45, 10);
			friendMailEditor.addActor(commentBackground);

			TextField.TextFieldStyle txtFieldStyle1 = new TextField.TextFieldStyle();
			txtFieldStyle1.font = FontFactory.getFont22();
			txtFieldStyle1.fontColor = Color.WHITE;
			txtFieldStyle1.messageFont = FontFactory.getFont22();
			txtFieldStyle1.messageFontColor = new Color(1.0f, 1.0f, 1.0f, 0.3f);
			friendMessageArea = new TextArea("", txtFieldStyle1);
			friendMessageArea.setBounds(50, 10, 485, 220);
			friendMessageArea.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// The text area registers with the virtual keyboard on any button, unlike the
					// search field, which needs a left press.
					parent.getVirtualKeyboard().registerTextField(friendMessageArea, 0, 1);
					return true;
				}
			});
			friendMailEditor.addActor(friendMessageArea);

			closeFriendMessageEditorButton = new Button(
					new TextureRegionDrawable(loader.assignRegion("button_no_up")),
					null);
			// Both editor buttons sit 5 units above the top edge of the comment background.
			closeFriendMessageEditorButton.setPosition(100, commentBackground.getY() + commentBackground.getHeight() + 5);
			closeFriendMessageEditorButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {
						closeFriendMessageEditorButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					closeFriendMessageEditorButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					friendsContact.setVisible(true);
					friendMailEditor.setVisible(false);
					friendsInbox.setVisible(false);
				}
			});
			friendMailEditor.addActor(closeFriendMessageEditorButton);

			sendFriendMessageButton = new Button(
					new TextureRegionDrawable(loader.assignRegion("button_ok_up")),
					null);
			sendFriendMessageButton.setPosition(340, commentBackground.getY() + commentBackground.getHeight() + 5);
			sendFriendMessageButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {
						sendFriendMessageButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					sendFriendMessageButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					String message = friendMessageArea.getText();
					// An empty text or one longer than 200 characters is rejected with a toast, so
					// exactly 200 is allowed. Length counts UTF-16 units, and the editor stays
					// open after sending.
					if (message == null || message.length() <= 0) {
						toast("Bạn chưa nhập nội dung!");
						return;
					}
					if (message.length() > 200) {
						toast("Nội dung không được quá 200 ký tự!");
						return;
					}
					ISFSObject params = SFSObject.newInstance();
					params.putUtfString("recipient", friendID);
					params.putUtfString("content", message);
					connector.send("lobby.send_message", params, true);
				}
			});
			friendMailEditor.addActor(sendFriendMessageButton);
		}

		friendsBoard.clearActions();
		friendsBoard.setScale(0.0f);
		frontStage.addActor(friendsBoard);
	}
}
