package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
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
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.objects.TextArea;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.zalnerex.hd.input.keyboard.VirtualKeyboard;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.ArrayList;
import java.util.List;

public class TournamentLobbyState extends ManualState
{
	private List<Button> allFriends;
	private Button closeFriendMessageEditorButton;
	private Button closeFriendsButton;
	private Button closeFriendsMailButton;
	private SFSConnector connector;
	private Button deleteFriendMailButton;
	private BitmapFont font20;
	private BitmapFont font30;
	private List<Image> friendAvatars;
	private List<String> friendContentMails;
	private Table friendMailEditor;
	private int friendMailID;
	private List<Button> friendMails;
	private TextArea friendMessageArea;
	private Label friendName;
	private TextField friendSearchField;
	private Table friendsBoard;
	private Table friendsContact;
	private TextButton friendsContactTab;
	private Table friendsContainer;
	private Table friendsDetail;
	private Table friendsInbox;
	private TextButton friendsInboxTab;
	private Table friendsMailContainer;
	private Table friendsMailContent;
	private Table friendsMailContentContainer;
	private Label friendsMailLabel;
	private ScrollPane friendsMailScroll;
	private Label label;
	private Label loadFriendLabel;
	private Label loadFriendMessageLabel;
	private StretchImage marquee;
	private TextureRegionDrawable offlineImage;
	private TextureRegionDrawable onlineImage;
	private Button removeFriendsButton;
	private Button replyFriendMailButton;
	private Button sendFriendMessageButton;
	private Button sendFriendsMessageButton;
	private Table toast;
	private String friendID = "";
	private StateLoader loader;
	private Stage frontStage;
	
	private void initFriendsBoard()
	{
		if (friendsBoard == null)
		{
			/** 
			 * init board
			 * */
			friendsBoard = new Table();
			// Transform must stay on, or a Table ignores scale and the scaleTo animations on the
			// board would have no visible effect.
			friendsBoard.setTransform(true);
			// Returning true claims every touch that reaches the board or bubbles up from its
			// children, so the stage reports those touches as handled.
			friendsBoard.addListener(new InputListener()
			{
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					return true;
				}
			});
			Image backBoard = new Image(loader.assignRegion("board_background"));
			friendsBoard.addActor(backBoard);
			// Centres the background on the virtual screen, then lifts it 5 units above centre.
			friendsBoard.setPosition(
					(Game.VIRTUAL_WIDTH - backBoard.getWidth()) / 2,
					(Game.VIRTUAL_HEIGHT - backBoard.getHeight()) / 2 + 5);
			// The origin is the centre of the background, so the board scales in and out around
			// its middle rather than its lower-left corner.
			friendsBoard.setOrigin(backBoard.getWidth() / 2, backBoard.getHeight()/2);
			
			/** 
			 * add title
			 * */
			Label label = new Label("BẠN BÈ", new Label.LabelStyle( font30,new Color(1, 1, 1, 0.5f)));
			label.setPosition((backBoard.getWidth() - label.getWidth()) / 2, 15);
			friendsBoard.addActor(label);
			
			/** 
			 * add close button
			 * */
			closeFriendsButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
			closeFriendsButton.setPosition(540, 0);
			closeFriendsButton.addListener(new ClickListener()
			{
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					// Only the left button is accepted, so touchUp below is delivered for left
					// presses only. Because ClickListener's own touchDown is not called, touchUp
					// runs on any release of an accepted press, even outside the button.
					if (button == Buttons.LEFT)
					{
						closeFriendsButton.setColor(0.8f, 0.8f, 0.8f,1f);
					}
					else return false;
					return true;
				}
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button)
				{
					closeFriendsButton.setColor(1,1,1,1);
					marquee.setVisible(false);
					// Clear first so a running open animation cannot fight the closing one. Scale
					// reaches 0 after 0.4 s, while alpha fades over 0.6 s.
					friendsBoard.clearActions();
					friendsBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0,0.4f, Interpolation.swingIn),
							Actions.alpha(0, 0.6f,Interpolation.fade)));
				}
			});
			friendsBoard.addActor(closeFriendsButton);
			
			/** 
			 * init tabs
			 * */
			TextButton.TextButtonStyle txtStyle = new TextButton.TextButtonStyle();
			txtStyle.up = new TextureRegionDrawable(loader.assignRegion("small_tab_unselect"));
			txtStyle.checked = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
			txtStyle.font = font20;
			txtStyle.fontColor = Color.WHITE;
			
			//contact
			friendsContactTab = new TextButton("Bạn bè",txtStyle);
			// The contact tab starts checked, matching the default visibility: contact panel
			// shown, inbox and editor hidden.
			friendsContactTab.setChecked(true);
			friendsContactTab.setPosition(10,65);
			friendsContactTab.addListener(new ClickListener()
			{
				public void clicked(InputEvent event, float x, float y) {
					// These panels are created later in this method; the listener only runs on a
					// click, after initialisation has finished.
					friendsContact.setVisible(true);
					friendsInbox.setVisible(false);
					friendMailEditor.setVisible(false);
				}
			});
			friendsBoard.addActor(friendsContactTab);
			
			//mail
			friendsInboxTab = new TextButton("Tin nhắn",txtStyle);
			friendsInboxTab.setPosition(160,65);
			friendsInboxTab.addListener(new ClickListener()
			{
				public void clicked(InputEvent event, float x, float y) {
					friendsContact.setVisible(false);
					friendsInbox.setVisible(true);
					friendMailEditor.setVisible(false);
				}
			});
			friendsBoard.addActor(friendsInboxTab);
			
			// The group keeps the two tabs mutually exclusive, with exactly one checked by
			// default. No reference is needed because each button holds its group.
			new ButtonGroup<>(friendsContactTab, friendsInboxTab);
			
			/**
			 * add extra by contact
			 * */
			Image searchIconBackground = new Image(loader.assignRegion("friend_search_edit"));
			searchIconBackground.setPosition(345, 65);
			friendsBoard.addActor(searchIconBackground);
			
			Image searchIcon = new Image(loader.assignRegion("friend_search_icon"));
			searchIcon.setPosition(350, 70);
			friendsBoard.addActor(searchIcon);
			
			/**
			 * edit search 
			 * */
			TextField.TextFieldStyle txtFieldStyle = new TextField.TextFieldStyle();
			txtFieldStyle.font = font20;
			txtFieldStyle.fontColor = new Color(1, 1, 1, 1);
			txtFieldStyle.messageFontColor = new Color(1, 1, 1, 0.3f);
			friendSearchField = new TextField("", txtFieldStyle);
			friendSearchField.setMessageText("Tìm kiếm bạn bè");
			friendSearchField.setBounds(385, 65, searchIconBackground
					.getWidth() - 40,
					searchIconBackground.getHeight());
			friendSearchField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			friendSearchField.addListener(new ClickListener()
			{
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					if (button == Buttons.LEFT)
					{
						// Each left press replaces the done listener, so only the latest one runs
						// when the keyboard finishes.
						parent.getVirtualKeyboard().registerTextField(friendSearchField, 0, 0);
						parent.getVirtualKeyboard().setDoneListener(new VirtualKeyboard.OnDoneListener() {
							public void done()
							{
								String parttern = friendSearchField.getText().toLowerCase();
								// An empty pattern restores the full friend list; otherwise names
								// are matched by case-insensitive prefix.
								if (parttern == null || parttern.length() == 0)
								{
									friendsContainer.clear();
									for (int i = 0; i < allFriends.size(); i++)
									{
										friendsContainer.add(allFriends.get(i)).padTop(2);
										friendsContainer.row();
										// Only the last row is selected and its detail shown. Each
										// friend button's most recently added listener must be a
										// ClickListener that tolerates a null event, or the cast
										// or the call fails.
										if (i == allFriends.size() - 1)
										{
											allFriends.get(i).setChecked(true);
											int size = allFriends.get(i).getListeners().size;
											((ClickListener) allFriends.get(i).getListeners().get(size - 1)).clicked(null, 0, 0);
										}
									}
								}
								else
								{
									List<Button> temps = new ArrayList<>();
									for (Button item : allFriends)
									{
										// Every friend button must carry a name, since getName()
										// is lowercased without a check.
										String name = item.getName().toLowerCase();
										if (name.startsWith(parttern))
										{
											temps.add(item);
										}
									}
									friendsContainer.clear();
									// With no match the detail panel is hidden, because no row
									// will be selected to refill it.
									if (temps.size() == 0)
									{
										friendsDetail.setVisible(false);
									}
									for (int i = 0; i < temps.size(); i++)
									{
										friendsContainer.add(temps.get(i)).padTop(2);
										friendsContainer.row();
										if (i == temps.size() - 1)
										{
											temps.get(i).setChecked(true);
											int size = temps.get(i).getListeners().size;
											((ClickListener) temps.get(i).getListeners().get(size - 1)).clicked(null, 0, 0);
										}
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
			
			/** 
			 * add contact panel
			 * */
			friendsContact = new Table();
			friendsContact.setPosition(5, 108);
			friendsBoard.addActor(friendsContact);
			
			loadFriendLabel = new Label("Đang tải dữ liệu...",new Label.LabelStyle(font20,Color.WHITE));
			loadFriendLabel.setPosition((backBoard.getWidth() - loadFriendLabel.getWidth()) / 2,130);
			loadFriendLabel.setVisible(false);
			friendsContact.addActor(loadFriendLabel);
			
			friendsContainer = new Table();
			// Rows are aligned to the bottom, so a short list sits at the foot of the scroll pane.
			friendsContainer.align(Align.bottom);
			ScrollPane contactPane = new ScrollPane(friendsContainer);
			contactPane.setBounds(2, 2, 270, 280);
			friendsContact.addActor(contactPane);
			
			friendsDetail = new Table();
			friendsDetail.setPosition(270, 1);
			friendsDetail.setVisible(false);
			friendsContact.addActor(friendsDetail);
			
			Image friendDetailBackground = new Image(loader.assignRegion("friend_content"));
			friendsDetail.addActor(friendDetailBackground);
			
			onlineImage = new TextureRegionDrawable(loader.assignRegion("online"));
			offlineImage = new TextureRegionDrawable(loader.assignRegion("offline"));
			
			friendAvatars = new ArrayList<Image>();
			allFriends = new ArrayList<Button>();
			
			friendName = new Label("Name",new Label.LabelStyle(FontFactory.getFont20(), Color.BLACK));
			friendName.setAlignment(Align.left);
			friendName.setPosition(130, 50);
			friendsDetail.addActor(friendName);
			
			sendFriendsMessageButton = new Button(new TextureRegionDrawable(loader.assignRegion("send_massage")), null);
			sendFriendsMessageButton.setPosition(30, 160);
			sendFriendsMessageButton.addListener(new ClickListener()
			{
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					if (button == Buttons.LEFT)
					{
						sendFriendsMessageButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					}
					else return false;
					return true;
				}

				public void touchUp(InputEvent event, float x, float y, int pointer, int button)
				{
					sendFriendsMessageButton.setColor(1, 1, 1, 1);
					friendsContact.setVisible(false);
					friendsInbox.setVisible(false);
					friendMailEditor.setVisible(true);
				}
			});
			friendsDetail.addActor(sendFriendsMessageButton);
			
			removeFriendsButton = new Button(new TextureRegionDrawable(loader.assignRegion("remove_friend")), null);
			removeFriendsButton.setPosition(170, 160);
			removeFriendsButton.addListener(new ClickListener()
			{
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					if (button == Buttons.LEFT)
					{
						removeFriendsButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					}
					else return false;
					return true;
				}

				public void touchUp(InputEvent event, float x, float y, int pointer, int button)
				{
					removeFriendsButton.setColor(1, 1, 1, 1);
					ISFSObject params = SFSObject.newInstance();
					// Sends whatever friendID holds at release time, which is the friend chosen
					// through the contact list.
					params.putUtfString("friend", friendID);
					connector.send("lobby.delete_friend", params, true);
				}
			});
			friendsDetail.addActor(removeFriendsButton);

			/** 
			 * add mail panel
			 * */
			friendsInbox = new Table();
			friendsInbox.setPosition(5, 100);
			friendsInbox.setVisible(false);
			friendsBoard.addActor(friendsInbox);
			
			friendMails = new ArrayList<Button>();
			friendContentMails = new ArrayList<String>();
			
			loadFriendMessageLabel = new Label("Đang tải dữ liệu...",new Label.LabelStyle(font20,Color.WHITE));
			loadFriendMessageLabel.setPosition((backBoard.getWidth() - loadFriendMessageLabel.getWidth()) / 2,138);
			loadFriendMessageLabel.setVisible(false);
			friendsInbox.addActor(loadFriendMessageLabel);
			
			friendsMailContainer = new Table();
			friendsMailContainer.align(Align.bottom);
			friendsMailScroll = new ScrollPane(friendsMailContainer);
			friendsMailScroll.setBounds(55, 10, 470, 250);
			// The inbox scrolls vertically only.
			friendsMailScroll.setScrollingDisabled(true, false);
			friendsInbox.addActor(friendsMailScroll);
			
			friendsMailContent = new Table();
			friendsMailContent.setPosition(10, 0);
			friendsMailContent.setVisible(false);
			Image mailBackground = new Image(loader.assignRegion("content_mail"));
			mailBackground.setPosition(0,8);
			friendsMailContent.addActor(mailBackground);
			friendsInbox.addActor(friendsMailContent);
			
			closeFriendsMailButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_messenger")), null);
			closeFriendsMailButton.setPosition(425, 0);
			closeFriendsMailButton.addListener(new ClickListener()
			{
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					if (button == Buttons.LEFT)
					{
						closeFriendsMailButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					}
					else return false;
					return true;
				}

				public void touchUp(InputEvent event, float x, float y, int pointer, int button)
				{
					closeFriendsMailButton.setColor(1, 1, 1, 1);
					friendsMailContent.clearActions();
					// The mail content stays visible while fading and is hidden only once alpha
					// reaches 0. The list behind it is shown again immediately.
					friendsMailContent.addAction(Actions.sequence(Actions.alpha(0, 0.6f,Interpolation.fade),
							Actions.run(new Runnable()
							{
								public void run() {
									friendsMailContent.setVisible(false);
								}
							})));
					friendsMailScroll.setVisible(true);
				}
			});
			friendsMailContent.addActor(closeFriendsMailButton);
			
			deleteFriendMailButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_delete_up")), null);
			deleteFriendMailButton.setPosition(mailBackground.getWidth() + 5, 200);
			deleteFriendMailButton.addListener(new ClickListener()
			{
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					if (button == Buttons.LEFT)
					{
						deleteFriendMailButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					}
					else return false;
					return true;
				}

				public void touchUp(InputEvent event, float x, float y, int pointer, int button)
				{
					deleteFriendMailButton.setColor(1, 1, 1, 1);
					ISFSObject params = SFSObject.newInstance();
					// Deletes the mail whose id is held in friendMailID. The content panel closes
					// locally without waiting for the server's reply.
					params.putInt("id", friendMailID);
					connector.send("lobby.delete_friend_message", params, true);
					
					friendsMailContent.clearActions();
					friendsMailContent.addAction(Actions.sequence(Actions.alpha(0, 0.6f,Interpolation.fade),
							Actions.run(new Runnable()
							{
								public void run() {
									friendsMailContent.setVisible(false);
								}
							})));
					friendsMailScroll.setVisible(true);
				}
			});
			friendsMailContent.addActor(deleteFriendMailButton);
			
			replyFriendMailButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_reply_up")), null);
			replyFriendMailButton.setPosition(mailBackground.getWidth() + 5, 250);
			replyFriendMailButton.addListener(new ClickListener()
			{
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					if (button == Buttons.LEFT)
					{
						replyFriendMailButton.setColor(0.8f, 0.8f, 0.8f, 0.8f);
					}
					else return false;
					return true;
				}

				public void touchUp(InputEvent event, float x, float y, int pointer, int button)
				{
					replyFriendMailButton.setColor(1, 1, 1, 1);
					friendsContact.setVisible(false);
					friendsInbox.setVisible(false);
					friendMailEditor.setVisible(true);
					
					// Checking the contact tab makes the button group uncheck the inbox tab. Panel
					// visibility is set directly above, because setChecked does not call the tab's
					// clicked listener.
					friendsContactTab.setChecked(true);
					// A reply always starts with an empty message area.
					friendMessageArea.setText("");
				}
			});
			friendsMailContent.addActor(replyFriendMailButton);
			
			friendsMailContentContainer = new Table();
			friendsMailContentContainer.align(Align.bottomLeft);
			ScrollPane contentPane = new ScrollPane(friendsMailContentContainer);
			contentPane.setBounds(20, 40, 420, 250);
			contentPane.setScrollingDisabled(true, false);
			friendsMailContent.addActor(contentPane);
			
			friendsMailLabel = new Label("", new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE));
			friendsMailContentContainer.add(friendsMailLabel);
			
			friendMailEditor = new Table();
			friendMailEditor.setPosition(5, 100);
			friendMailEditor.setVisible(false);
			friendsBoard.addActor(friendMailEditor);
			
			Image editBackground = new Image(loader.assignRegion("background_friend_mail"));
			editBackground.setPosition(45, 10);
			friendMailEditor.addActor(editBackground);
			
			TextField.TextFieldStyle messageFieldStyle = new TextField.TextFieldStyle();
			messageFieldStyle.font = FontFactory.getFont22();
			messageFieldStyle.fontColor = Color.WHITE;
			messageFieldStyle.messageFont = FontFactory.getFont22();
			messageFieldStyle.messageFontColor = new Color(1, 1, 1, 0.3f);
			friendMessageArea = new TextArea("", messageFieldStyle);
			friendMessageArea.setBounds(50, 10, 485, 220);
			friendMessageArea.addListener(new ClickListener()
			{
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					// Any press on the area registers it with the virtual keyboard, with no button
					// check.
					parent.getVirtualKeyboard().registerTextField(friendMessageArea,0,1);
					return true;
				}
			});
			friendMailEditor.addActor(friendMessageArea);
			
			closeFriendMessageEditorButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_no_up")), null);
			closeFriendMessageEditorButton.setPosition(100, editBackground.getY() + editBackground.getHeight() + 5);
			closeFriendMessageEditorButton.addListener(new ClickListener()
			{
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					if (button == Buttons.LEFT)
					{
						closeFriendMessageEditorButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					}
					else return false;
					return true;
				}

				public void touchUp(InputEvent event, float x, float y, int pointer, int button)
				{
					closeFriendMessageEditorButton.setColor(1, 1, 1, 1);
					friendsContact.setVisible(true);
					friendMailEditor.setVisible(false);
					friendsInbox.setVisible(false);
				}
			});
			friendMailEditor.addActor(closeFriendMessageEditorButton);
			
			sendFriendMessageButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
			sendFriendMessageButton.setPosition(340, editBackground.getY() + editBackground.getHeight() + 5);
			sendFriendMessageButton.addListener(new ClickListener()
			{
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					if (button == Buttons.LEFT)
					{
						sendFriendMessageButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					}
					else return false;
					return true;
				}

				public void touchUp(InputEvent event, float x, float y, int pointer, int button)
				{
					sendFriendMessageButton.setColor(1, 1, 1, 1);
					String message = friendMessageArea.getText();
					// Accepted lengths are 1 to 200 UTF-16 chars inclusive. For example, 200 chars
					// are sent, while 201 show the limit toast. The editor stays open after
					// sending.
					if (message == null || message.length() <= 0)
					{
						toast("Bạn chưa nhập nội dung!");
					}
					else if (message.length() > 200)
					{
						toast("Nội dung không được quá 200 ký tự!");
					}
					else
					{
						ISFSObject params = SFSObject.newInstance();
						// The recipient is the current friendID.
						params.putUtfString("recipient", friendID);
						params.putUtfString("content", message);
						connector.send("lobby.send_message", params,true);
					}
				}
			});
			friendMailEditor.addActor(sendFriendMessageButton);
		}
		
		// Runs on every call, not only the first. Any leftover action is dropped and the board
		// restarts at scale 0, so it stays invisible until an action scales it up.
		friendsBoard.clearActions();
		friendsBoard.setScale(0);
		// addActor detaches the board from any previous parent first, so repeated calls re-add it
		// as the topmost actor instead of duplicating it.
		frontStage.addActor(friendsBoard);
	}

}
