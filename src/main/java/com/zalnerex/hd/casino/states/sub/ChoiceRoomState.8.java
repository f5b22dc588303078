package com.zalnerex.hd.casino.states.sub;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox.CheckBoxStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.Casino.Platform;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.impl.Game;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

/**
 * Room-choice screen with three pop-up boards: change password, room password and room invite.
 * Each board is built once, then hidden and shown by scaling between 0 and 1.
 */
public class ChoiceRoomState extends ChoiceState {
	private BitmapFont font15;
	private BitmapFont font18;
	private BitmapFont font20;

	private TextureRegion background;
	private Table changePassBoard;
	private Table roomPassBoard;
	private Table inviteBoard;
	private TextField oldPassField;
	private TextField newPassField;
	private TextField confirmPassField;
	private TextField roomPassField;
	private Label inviteLabel;
	private CheckBox dontShowInviteButton;
	private Button okChangePassButton;
	private Button closeChangePassBoard;
	private Button okRoomPassButton;
	private Button closeRoomPassButton;
	private Button okInviteButton;
	private Button cancelInviteButton;

	/**
	 * When set, accepting an invite opens the room-password board instead of joining straight
	 * away.
	 */
	private boolean lockedRoomInvite;
	/**
	 * Set to true just before a join that uses a typed room password.
	 */
	private boolean joinLockedRoom;

	// invite room
	private int roomMaxPlayerInvite;
	/**
	 * Details of the pending invite. They are copied into Info only when the invite is accepted.
	 */
	private int roomTypeInvite;
	private String roomNameInvite = "";
	private String roomTitleInvite = "";

	/**
	 * Builds the board on the first call only. Every call then stops its animations, collapses it
	 * to scale 0 and adds it to frontStage, so it stays hidden until scaled up.
	 */
	private void initChangePassBoard() {
		if (changePassBoard == null) {
			changePassBoard = new Table();
			// Claims every touch that lands on the board, so the stage counts it as handled.
			changePassBoard.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			// Without transform, the scale actions on the board would not apply to its children.
			changePassBoard.setTransform(true);
			Image background = new Image(loader.assignRegion("board_background"));
			changePassBoard.addActor(background);
			changePassBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2f,
					(Game.VIRTUAL_HEIGHT - background.getHeight()) / 2f + 5f);
			// A centred origin makes the open and close animations grow and shrink from the
			// middle.
			changePassBoard.setOrigin(background.getWidth() / 2f, background.getHeight() / 2f);

			closeChangePassBoard = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
			closeChangePassBoard.setPosition(540f, 0f);
			closeChangePassBoard.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					boolean result = false;
					// Only a left press is accepted. Returning false means touchUp is never
					// delivered for other buttons. The darker tint shows the pressed state.
					if (button == Buttons.LEFT) {
						closeChangePassBoard.setColor(0.8f, 0.8f, 0.8f, 1f);
						result = true;
					}
					return result;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					closeChangePassBoard.setColor(1f, 1f, 1f, 1f);
					// The marquee is shown while a board is open and hidden whenever one closes.
					marquee.setVisible(false);
					// Clearing first cancels an opening animation that is still running. Scale
					// reaches 0 after 0.4s and alpha reaches 0 after 0.6s. The board stays on the
					// stage, collapsed.
					changePassBoard.clearActions();
					changePassBoard.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
							Actions.alpha(0f, 0.6f, Interpolation.fade)));
				}
			});
			changePassBoard.addActor(closeChangePassBoard);

			Image imgChangePass = new Image(loader.assignRegion("doi_mat_khau"));
			imgChangePass.setPosition((background.getWidth() - imgChangePass.getWidth()) / 2f, 20f);
			changePassBoard.addActor(imgChangePass);

			TextureRegion upRegion = loader.assignRegion("edittext");
			TextFieldStyle txfStyle = new TextFieldStyle();

			txfStyle.font = font18;
			txfStyle.fontColor = Color.WHITE;
			txfStyle.background = new TextureRegionDrawable(upRegion);
			// Keeps typed text 10 units in from the field's left edge.
			txfStyle.background.setLeftWidth(10f);
			// A cursor drawable is set only on desktop.
			if (Casino.platform == Platform.Desktop) {
				txfStyle.cursor = new TextureRegionDrawable(loader.assignRegion("cursor"));
			}

			oldPassField = new TextField("", txfStyle);
			// getRegionWidth() is an int, so the halving truncates. For example, a 301-wide region
			// gives 150.
			oldPassField.setPosition(background.getWidth() / 2 - upRegion.getRegionWidth() / 2, 90);
			oldPassField.setWidth(upRegion.getRegionWidth());
			oldPassField.setHeight(upRegion.getRegionHeight());
			oldPassField.setMessageText("Mật khẩu cũ");
			oldPassField.setPasswordMode(true);
			oldPassField.setPasswordCharacter('*');
			oldPassField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			oldPassField.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(oldPassField, 2, 0);
					return true;
				}
			});
			changePassBoard.addActor(oldPassField);

			newPassField = new TextField("", txfStyle);
			// Each row starts 20 units past the previous field.
			newPassField.setPosition(background.getWidth() / 2 - upRegion.getRegionWidth() / 2,
					oldPassField.getY() + upRegion.getRegionHeight() + 20);
			newPassField.setWidth(upRegion.getRegionWidth());
			newPassField.setHeight(upRegion.getRegionHeight());
			newPassField.setMessageText("Mật khẩu mới");
			newPassField.setPasswordMode(true);
			newPassField.setPasswordCharacter('*');
			newPassField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			newPassField.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(newPassField, 2, 0);
					return true;
				}
			});
			changePassBoard.addActor(newPassField);

			confirmPassField = new TextField("", txfStyle);
			confirmPassField.setPosition(background.getWidth() / 2 - upRegion.getRegionWidth() / 2,
					newPassField.getY() + upRegion.getRegionHeight() + 20);
			confirmPassField.setWidth(upRegion.getRegionWidth());
			confirmPassField.setHeight(upRegion.getRegionHeight());
			confirmPassField.setMessageText("Nhập lại mật khẩu");
			confirmPassField.setPasswordMode(true);
			confirmPassField.setPasswordCharacter('*');
			confirmPassField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			confirmPassField.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(confirmPassField, 2, 0);
					return true;
				}
			});
			changePassBoard.addActor(confirmPassField);

			okChangePassButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
			okChangePassButton.setPosition(background.getWidth() / 2f - okChangePassButton.getWidth() / 2f,
					confirmPassField.getY() + upRegion.getRegionHeight() + 20f);
			okChangePassButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					boolean result = false;
					if (button == Buttons.LEFT) {
						okChangePassButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						result = true;
					}
					return result;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					okChangePassButton.setColor(1f, 1f, 1f, 1f);
					String oldPass = oldPassField.getText();
					String newPass = newPassField.getText();
					String confPass = confirmPassField.getText();
					// The checks run in order and only the first failure is shown. An identical
					// old and new password is not rejected here.
					if (oldPass == null || oldPass.length() <= 0) {
						toast("Chưa nhập mật khẩu cũ!");
					} else if (newPass == null || newPass.length() <= 0) {
						toast("Chưa nhập mật khẩu mới!");
					} else if (confPass == null || confPass.length() <= 0) {
						toast("Chưa xác nhận mật khẩu mới!");
					} else if (!confPass.equals(newPass)) {
						toast("Xác nhận mật khẩu mới không chính xác!");
					} else {
						// The board closes before the request is sent. No server reply is awaited
						// here.
						marquee.setVisible(false);
						changePassBoard.clearActions();
						changePassBoard.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
								Actions.alpha(0f, 0.6f, Interpolation.fade)));

						ISFSObject params = new SFSObject();
						params.putUtfString("old_password", oldPass);
						params.putUtfString("new_password", newPass);
						connector.send("lobby.change_pass", params, true);
					}
				}
			});
			changePassBoard.addActor(okChangePassButton);
		}
		// This runs on every call, including when the board already exists.
		changePassBoard.clearActions();
		changePassBoard.setScale(0f);
		frontStage.addActor(changePassBoard);
	}

	private void initRoomPassBoard() {
		if (roomPassBoard == null) {
			roomPassBoard = new Table();
			roomPassBoard.setTransform(true);
			roomPassBoard.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			Image background = new Image(loader.assignRegion("dialog"));
			roomPassBoard.addActor(background);
			roomPassBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2f,
					(Game.VIRTUAL_HEIGHT - background.getHeight()) / 2f);
			roomPassBoard.setOrigin(background.getWidth() / 2f, background.getHeight() / 2f);

			Label label = new Label("Mật khẩu bàn chơi:", new LabelStyle(font20, Color.WHITE));
			// Centring uses the width of the label's initial text.
			label.setPosition((background.getWidth() - label.getWidth()) / 2, 60);
			roomPassBoard.addActor(label);

			Image boxPass = new Image(loader.assignRegion("phone_number"));
			boxPass.setPosition(38, 113);
			roomPassBoard.addActor(boxPass);

			TextFieldStyle txtFieldStyle = new TextFieldStyle();
			txtFieldStyle.font = font20;
			txtFieldStyle.fontColor = Color.WHITE;
			txtFieldStyle.messageFontColor = new Color(1f, 1f, 1f, 0.3f);

			roomPassField = new TextField("", txtFieldStyle);
			roomPassField = new TextField("", txtFieldStyle);
			// The field bounds sit 7 units inside the box image placed at (38, 113).
			roomPassField.setBounds(45, 120, 283, 30);
			roomPassField.setMessageText("Mậu khẩu bàn chơi");
			roomPassField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			roomPassField.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(roomPassField, 0, 0);
					return true;
				}
			});
			roomPassBoard.addActor(roomPassField);

			okRoomPassButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
			okRoomPassButton.setPosition((background.getWidth() - okRoomPassButton.getWidth()) / 2, 180);
			okRoomPassButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					boolean result = false;
					if (button == Buttons.LEFT) {
						okRoomPassButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						result = true;
					}
					return result;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					okRoomPassButton.setColor(1f, 1f, 1f, 1f);
					String pass = roomPassField.getText();
					// An empty password is stopped here, so the join never gets an empty string.
					if (pass == null || pass.length() <= 0) {
						toast("Chưa nhập mật khẩu!");
					} else {
						// Joins the room currently held in Info.RoomName, which accepting an
						// invite sets.
						joinLockedRoom = true;
						connector.joinRoom(Info.RoomName, pass, null, false, new SFSJoinRoomListener());
					}
				}
			});
			roomPassBoard.addActor(okRoomPassButton);

			closeRoomPassButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_messenger")), null);
			// The close button overhangs the dialog by 10 units on the right.
			closeRoomPassButton.setPosition(background.getWidth() - closeRoomPassButton.getWidth() + 10, -5);
			closeRoomPassButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					boolean result = false;
					if (button == Buttons.LEFT) {
						closeRoomPassButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						result = true;
					}
					return result;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					closeRoomPassButton.setColor(1f, 1f, 1f, 1f);
					marquee.setVisible(false);
					roomPassBoard.clearActions();
					roomPassBoard.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
							Actions.alpha(0f, 0.6f, Interpolation.fade)));
				}
			});
			roomPassBoard.addActor(closeRoomPassButton);
		}
		// This reset runs on every call, as for the change-password board.
		roomPassBoard.clearActions();
		roomPassBoard.setScale(0f);
		frontStage.addActor(roomPassBoard);
	}

	private void initInviteBoard() {
		if (inviteBoard == null) {
			inviteBoard = new Table();
			inviteBoard.setTransform(true);
			inviteBoard.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			Image background = new Image(loader.assignRegion("dialog"));
			inviteBoard.addActor(background);
			inviteBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2f,
					(Game.VIRTUAL_HEIGHT - background.getHeight()) / 2f);
			inviteBoard.setOrigin(background.getWidth() / 2f, background.getHeight() / 2f);

			inviteLabel = new Label("", new LabelStyle(font20, Color.WHITE));
			// With empty text the label is 0 wide, so its left edge sits at the dialog's centre
			// until it is repositioned.
			inviteLabel.setPosition(background.getWidth() / 2f - inviteLabel.getWidth() / 2f, 50);
			inviteBoard.addActor(inviteLabel);

			CheckBoxStyle style = new CheckBoxStyle();
			style.checkboxOn = new TextureRegionDrawable(loader.assignRegion("checkbox_down"));
			style.checkboxOff = new TextureRegionDrawable(loader.assignRegion("checkbox_up"));
			style.font = font15;
			dontShowInviteButton = new CheckBox("", style);
			dontShowInviteButton.setPosition(65, 145);
			inviteBoard.addActor(dontShowInviteButton);
			Label checkLabel = new Label("Không hiện thông báo này nữa", new LabelStyle(font15, Color.WHITE));
			checkLabel.setPosition(90, 145);
			inviteBoard.addActor(checkLabel);

			okInviteButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_yes_up")), null);
			okInviteButton.setPosition(212, 180);
			okInviteButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					boolean result = false;
					if (button == Buttons.LEFT) {
						okInviteButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						result = true;
					}
					return result;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					okInviteButton.setColor(1f, 1f, 1f, 1f);
					// Info must hold the invited room before either path below. The password
					// board's OK button joins Info.RoomName.
					Info.RoomName = roomNameInvite;
					Info.RoomTitle = roomTitleInvite;
					Info.RoomType = roomTypeInvite;
					Info.RoomCapacity = roomMaxPlayerInvite;
					// Requires initRoomPassBoard to have run already, because roomPassBoard is
					// used without a null check.
					if (lockedRoomInvite) {
						// The marquee is not shown while alertMarquee is visible.
						if (!alertMarquee.isVisible()) {
							marquee.setVisible(true);
						}
						roomPassBoard.clearActions();
						// Alpha is restored to 1 because closing faded the board to 0.
						roomPassBoard.addAction(Actions.parallel(Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut),
								Actions.alpha(1f, 0.6f, Interpolation.fade)));
					} else {
						// An unlocked room is joined with an empty password and no password board.
						connector.joinRoom(Info.RoomName, "", null, false, new SFSJoinRoomListener());
					}
				}
			});
			inviteBoard.addActor(okInviteButton);

			cancelInviteButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_no_up")), null);
			cancelInviteButton.setPosition(40, 180);
			cancelInviteButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					boolean result = false;
					if (button == Buttons.LEFT) {
						cancelInviteButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						result = true;
					}
					return result;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					cancelInviteButton.setColor(1f, 1f, 1f, 1f);
					// Declining also ticks the "don't show again" box.
					dontShowInviteButton.setChecked(true);
					marquee.setVisible(false);
					inviteBoard.clearActions();
					inviteBoard.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
							Actions.alpha(0f, 0.6f, Interpolation.fade)));
				}
			});
			inviteBoard.addActor(cancelInviteButton);
		}
		inviteBoard.clearActions();
		inviteBoard.setScale(0f);
		frontStage.addActor(inviteBoard);
	}

}
