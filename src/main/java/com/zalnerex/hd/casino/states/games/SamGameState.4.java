package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.EntityFactory;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.core.TienlenConfig;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.input.keyboard.VirtualKeyboard;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.List;

public class SamGameState extends GameState {

	private Entity[] users;

	private TextField chatField;
	private ScrollPane messageScroll;
	private Table messageContainer;
	private Table chatBoard;

	private Image preparingPlayImage;
	private Button startButton;
	private Entity[] userSeat;

	private Button[] selectSeatButton;
	private Table backOptionsTable;
	private TextButton backButton, standButton;

	private Button chatButton;
	private Button sendButton;
	private Button closeButton;
	private TextButton closeOptions;

	private BitmapFont font13;

	private Entity[] charCard;
	private List<Integer> cardRemainEntity;
	private Label[] cardRemainLabel;
	private Image arrow;

	private int player_sam_id;
	List<Integer> temp;

	private boolean iPlaying;

	private Table resultTable;

	private int table_fee;

	private Label countDownLabel;

	private Label dangxemLabel;

	private StateLoader loader;

	private int caculateSeat;
	private int seat;
	private int seatSelect;

	private void initBackOptions() {
		backOptionsTable = new Table();
		backOptionsTable.addListener(new InputListener() {
			// Returning true consumes touches on the panel so they do not reach actors behind it.
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}
		});
		backOptionsTable.setTransform(true);
		backOptionsTable.setPosition(5f, 55f);
		Image background = new Image(loader.assignRegion("back_options"));
		backOptionsTable.addActor(background);

		// ------------------------------------------------------------------------
		TextButton.TextButtonStyle styleTextButton = new TextButton.TextButtonStyle();
		styleTextButton.font = FontFactory.getFont22();
		styleTextButton.fontColor = Color.WHITE;
		standButton = new TextButton("Đứng lên", styleTextButton);
		standButton.setBounds(0, 10f, 200f, 65f);
		standButton.setColor(1f, 1f, 1f, 0.2f);
		standButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// Alpha 1 acts as the enabled flag. The stand button starts at 0.2, so clicks are
				// ignored until its alpha is raised to 1.
				if (standButton.getColor().a == 1) {
					ISFSObject params = new SFSObject();
					params.putInt("seat", seat);
					connector.sendUDP("game.stand_up", params, false);
					backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingOut),
							Actions.alpha(1, 0.6f, Interpolation.fade)));
				}
			}
		});
		backOptionsTable.addActor(standButton);

		// ------------------------------------------------------------------------

		backButton = new TextButton("Ra chọn bàn", styleTextButton);
		backButton.setBounds(0, 65f, 200f, 65f);
		backButton.setColor(1f, 1f, 1f, 1f);
		backButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				if (backButton.getColor().a == 1) {
					// A seated player (seat >= 0) asks the server to leave. A spectator switches
					// state directly.
					if (seat >= 0) {
						connector.sendUDP("game.leave_room", new SFSObject(), false);
					} else {
						parent.changeState("ChoiceRoomState");
					}
				}
			}
		});
		backOptionsTable.addActor(backButton);

		// ------------------------------------------------------------------------

		closeOptions = new TextButton("Đóng", styleTextButton);
		closeOptions.setBounds(0, 130f, 200f, 65f);
		closeOptions.setColor(1f, 1f, 1f, 1f);
		closeOptions.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				if (closeOptions.getColor().a == 1) {
					backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
							Actions.alpha(1, 0.6f, Interpolation.fade)));
				}
			}
		});
		backOptionsTable.addActor(closeOptions);

		backOptionsTable.setScale(0);
		frontStage.addActor(backOptionsTable);
	}

	private void createChatBox() {

		Image chatBoxImage = new Image(loader.assignRegion("chat_box"));
		chatBoxImage.setPosition(570f, 2f);
		backStage.addActor(chatBoxImage);

		TextureRegion upRegion = loader.assignRegion("button_chat_up");
		chatButton = new Button(new TextureRegionDrawable(upRegion), null);
		chatButton.setPosition(742f, 2f);
		chatButton.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Only the primary button is claimed, so touchUp, which opens the board, fires for
				// that button alone.
				if (button == 0) {
					chatButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					return true;
				}
				return false;
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				chatButton.setColor(1, 1, 1, 1);
				chatBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
						Actions.alpha(1, 0.6f, Interpolation.fade)));
			}
		});
		frontStage.addActor(chatButton);

		// ------------------------------------------------------------------------
		// IM_BOARD

		chatBoard = new Table();
		chatBoard.setTransform(true);
		chatBoard.setPosition(Game.VIRTUAL_WIDTH - 600 - 5, 5f);
		Image backImage = new Image(loader.assignRegion("chat_board"));
		chatBoard.addActor(backImage);
		upRegion = loader.assignRegion("x_button_up");
		closeButton = new Button(new TextureRegionDrawable(upRegion), null);
		closeButton.setPosition(585f - closeButton.getWidth() - 5f, 5f);
		closeButton.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (button == 0) {

					closeButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					return true;
				}
				return false;
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

				closeButton.setColor(1, 1, 1, 1);
				chatBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
						Actions.alpha(0, 0.6f, Interpolation.fade)));
			}
		});
		chatBoard.addActor(closeButton);

		upRegion = loader.assignRegion("button_send_up");
		sendButton = new Button(new TextureRegionDrawable(upRegion), null);
		sendButton.setPosition(585f - sendButton.getWidth() - 5f, 342f - sendButton.getHeight() - 5f);
		sendButton.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (button == 0) {
					sendButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					return true;
				}
				return false;
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

				sendButton.setColor(1, 1, 1, 1);
				String message = chatField.getText();
				// Whitespace-only text is not sent, but the field and keyboard are cleared either
				// way.
				if (message.trim().length() > 0) {
					connector.sendChatMessage(chatField.getText(), Info.USER_NAME);
				}
				parent.getVirtualKeyboard().flush();
				chatField.setText("");
			}
		});
		chatBoard.addActor(sendButton);

		// ------------------------------------------------------------------------

		TextField.TextFieldStyle textStyle = new TextField.TextFieldStyle();
		textStyle.font = FontFactory.getFont22();
		textStyle.fontColor = Color.WHITE;
		chatField = new TextField("", textStyle);
		chatField.setBounds(25f, 288f, 420f, 40f);
		parent.getVirtualKeyboard().registerTextField(chatField, 0, 0);
		parent.getVirtualKeyboard().setDoneListener(new VirtualKeyboard.OnDoneListener() {
			@Override
			public void done() {
				String message = chatField.getText();
				if (message.trim().length() > 0) {
					connector.sendChatMessage(chatField.getText(), Info.USER_NAME);
				}
				chatField.setText("");
				parent.getVirtualKeyboard().clear();
			}
		});
		chatBoard.addActor(chatField);
		chatField.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Re-registers on every touch so the virtual keyboard targets this field again.
				parent.getVirtualKeyboard().registerTextField(chatField, 0, 0);
				return true;
			}
		});

		// -------------
		messageContainer = new Table();
		messageScroll = new ScrollPane(messageContainer);
		messageScroll.setScrollingDisabled(true, false);
		messageScroll.setPosition(20, 10f);
		chatBoard.addActor(messageScroll);

		// Scaling is anchored near the board's bottom-right corner. Scale 0 keeps the board hidden
		// until opened.
		chatBoard.setOrigin(560f, 10);
		chatBoard.setScale(0);
		frontStage.addActor(chatBoard);
	}

	private void createInfoTable() {

		Label.LabelStyle labelStyle = new Label.LabelStyle(font13, Color.WHITE);
		Label betLabel = new Label("Bàn " + Info.RoomTitle + ": " + checkDisplayMoney(table_fee) + Config.SUFFIX_MONEY,
				labelStyle);
		betLabel.setPosition(60, 10f);
		backStage.addActor(betLabel);

	}

	/**
	 * Shortens a money amount with K, M or B suffixes and two decimals at most, dropping trailing
	 * zeros: 1500 becomes "1.5K", 1000 becomes "1K", 1234567 becomes "1.23M". Amounts under 1000
	 * are printed as they are.
	 */
	private String checkDisplayMoney(long money) {

		String s;
		if (money >= 1000) {
			String unit = null;
			double temp = money;
			do {
				temp /= 1000;
				// nếu là lần đầu tiên chia cho 1000
				if (unit == null)
					unit = "K";
				else if (unit.equals("K"))
					unit = "M";
				else if (unit.equals("M"))
					unit = "B";
			} while (temp >= 1000);

			String result = String.format("%.2f", temp);
			// A result ending in "00" loses three characters, the separator and both zeros, so
			// "1.00" becomes "1". One trailing zero drops only that digit, so "1.50" becomes
			// "1.5".
			if (result.endsWith("00")) {
				result = result.substring(0, result.length() - 3);
			} else if (result.endsWith("0")) {
				result = result.substring(0, result.length() - 1);
			}
			s = result + unit;
		} else {
			s = Long.toString(money);
		}
		return s;
	}

	private void actionShowResultTable() {
		// Clearing first makes a repeated call restart the sequence: about 3 s delay, pop in, 2 s
		// hold, pop out, roughly 6.2 s in all.
		resultTable.clearActions();
		resultTable.addAction(Actions.sequence(Actions.delay(3), Actions.parallel(
				Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)),
				Actions.delay(2), Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
						Actions.alpha(0, 0.6f, Interpolation.fade))));
	}

	private void createSelectSeatButton() {
		TextureRegion upRegion = loader.assignRegion("seatdown");
		// The four buttons are created once, checked through element 0. Later calls only reset
		// their positions.
		if (selectSeatButton[0] == null) {
			for (int i = 0; i < 4; i++) {
				final int t = i;
				selectSeatButton[i] = new Button(new TextureRegionDrawable(upRegion),
						new TextureRegionDrawable(upRegion));
				selectSeatButton[i].addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {

						seatSelect = t;
						ISFSObject params = new SFSObject();
						params.putInt("seat", seatSelect);
						connector.sendUDP("game.choose_seat", params, false);
						// Hides every seat button right after the request, so a second seat cannot
						// be requested before the server answers.
						for (int j = 0; j < 4; j++) {
							setOffSelectSeatButton(selectSeatButton[j]);
						}
					}
				});
				backStage.addActor(selectSeatButton[i]);
				selectSeatButton[i].setVisible(true);
			}
		}

		selectSeatButton[0].setPosition(370, 400);
		selectSeatButton[1].setPosition(700, 215);
		selectSeatButton[2].setPosition(372, 11);
		selectSeatButton[3].setPosition(32, 215);

	}

	private void setOffSelectSeatButton(Button button) {
		if (button == null) {
			return;
		}
		button.setVisible(false);
	}

	private void setOnSelectSeatButton(Button button) {

		if (button == null) {
			return;
		}
		button.setVisible(true);
	}

	private void createNewPlayer(String name, String id, String avatar, long money, int seat, int state, boolean vip) {

		// Turns a server seat into a screen slot relative to caculateSeat. Adding 4 keeps the
		// result non-negative: seat 1 with caculateSeat 3 gives (1 - 3 + 4) % 4 = 2. users is
		// indexed by server seat, but userSeat and charCard are indexed by this slot.
		int index = (seat - caculateSeat + 4) % 4;

		// Any entity already at this seat is removed first, so a repeated join replaces the player
		// rather than leaving a second entity. A slot outside 0..3 leaves the seat empty.
		if (users[seat] != null) {
			users[seat].deleteFromWorld();
			users[seat] = null;
		}

		if (index == 0) {

			users[seat] = EntityFactory.createUser(world, TienlenConfig.player_0_x, 380, name, id, money, state, vip,
					avatar);
			users[seat].addToWorld();

		} else if (index == 1) {

			users[seat] = EntityFactory.createUser(world, 710, 200, name, id, money, state, vip, avatar);
			users[seat].addToWorld();

		} else if (index == 2) {

			users[seat] = EntityFactory.createUser(world, TienlenConfig.player_2_x, 0, name, id, money, state, vip,
					avatar);
			users[seat].addToWorld();
		} else if (index == 3) {
			users[seat] = EntityFactory.createUser(world, 20, 200, name, id, money, state, vip, avatar);
			users[seat].addToWorld();

		}
	}

	private void deletePlayer(int seat) {
		// A player_sam_id held by the leaving seat is reset to -1.
		if (seat == player_sam_id) {
			player_sam_id = -1;
		}

		int index = (seat - caculateSeat + 4) % 4;

		if (users[seat] != null) {
			users[seat].deleteFromWorld();
			users[seat] = null;
			// The empty seat graphic is restored only if a player was actually present. The card
			// entity and its label are cleared in that case as well.
			createSeat(index);

			if (charCard[index] != null) {
				charCard[index].deleteFromWorld();
				charCard[index] = null;
				cardRemainLabel[index].setVisible(false);
			}
		}
	}

	/**
	 * Rebuilds every seat graphic, then removes the ones under occupied slots, moving each player
	 * to the coordinates of its slot.
	 */
	private void reseating() {
		for (int i = 0; i < 4; i++) {
			createSeat(i);
		}
		int numberPlayers = 0;
		int s = 0;
		for (int i = 0; i < users.length; i++) {
			if (users[i] != null) {
				numberPlayers++;
				s = i;
			}
		}
		for (int i = 0; i < users.length; i++) {
			if (users[i] != null) {

				Position p = users[i].getComponent(Position.class);
				int index = (i - caculateSeat + 4) % 4;
				if (index == 0) {
					p.x = TienlenConfig.player_0_x;
					p.y = 380;
				} else if (index == 1) {
					p.x = 710;
					p.y = 200;
				} else if (index == 2) {
					p.x = TienlenConfig.player_2_x;
					p.y = 0;
				} else if (index == 3) {
					p.x = 20;
					p.y = 200;
				}

				Position component = users[i].getComponent(Position.class);

				if (userSeat[index] != null) {
					userSeat[index].deleteFromWorld();
					userSeat[index] = null;

				}
			} else {
				// In a two-seat room a lone player keeps only the empty seat opposite it, (s + 2)
				// % 4, where s is the last occupied seat. With two or more players, every empty
				// seat is removed.
				if (Info.RoomCapacity == 2) {// xóa ghế trống
					if (numberPlayers >= 2 || (numberPlayers == 1 && i != (s + 2) % 4)) {

						int index = (i - caculateSeat + 4) % 4;
						if (userSeat[index] != null) {
							userSeat[index].deleteFromWorld();
							userSeat[index] = null;
						}
					}
				}
			}
		}

	}

	/**
	 * Places the seat buttons by slot, using the same coordinates as the players.
	 * createSelectSeatButton uses the positions for caculateSeat 0.
	 */
	private void setPositionSelectSeat() {
		for (int i = 0; i < 4; i++) {
			int index = (i - caculateSeat + 4) % 4;
			int x = 0;
			int y = 0;
			switch (index) {
			case 0:
				x = 370;
				y = 400;
				break;
			case 1:
				x = 700;
				y = 215;
				break;
			case 2:
				x = 372;
				y = 11;
				break;
			case 3:
				x = 32;
				y = 215;
				break;
			}
			selectSeatButton[i].setPosition(x, y);
		}
	}

	private void playerLeave(int seat, int reason) {
		deletePlayer(seat);

		// When someone else leaves and at most one player remains, the countdown, the preparing
		// image and the start button are withdrawn.
		if (seat != this.seat) {
			int numberRemain = 0;
			for (int i = 0; i < users.length; i++) {
				if (users[i] != null) {
					numberRemain++;
				}
			}
			if (numberRemain <= 1) {
				preparingPlayImage.setVisible(false);
				countDownLabel.clearActions();

				startButton.setVisible(false);
			}
		} else {
			iPlaying = false;

			// Reasons 3 and 4 keep this client in the room as a spectator with seat -1. Any other
			// reason sends it back to room selection.
			if (reason == 3 || reason == 4) {
				this.seat = -1;

				dangxemLabel.setVisible(true);

				preparingPlayImage.setVisible(false);
				countDownLabel.clear();
				setVisibleAllButton(false);
				showInviteButton(false);
				showLockButton(false);
				arrow.setVisible(false);
				for (int i = 0; i < cardRemainEntity.size(); i++) {
					deleteCard(cardRemainEntity.get(i));
				}

			} else {
				parent.changeState("ChoiceRoomState");
			}
			switch (reason) {
			case 0:
				toast("Bạn rời bàn do không thao tác");
				break;
			case 4:
				toast("Bạn không đủ tiền để tiếp tục chơi");
				break;
			case 6:
				((Casino) parent).addChangeStateMessage("Bạn bị đẩy ra khỏi bàn chơi vì kết nối mạng không ổn định!");
				break;

			}

		}
		// While spectating, offers a seat button for each empty server seat whose slot still shows
		// a seat graphic.
		if (this.seat == -1) {

			for (int i = 0; i < 4; i++) {
				int index = (i - caculateSeat + 4) % 4;
				if (users[i] == null && userSeat[index] != null) {
					setOnSelectSeatButton(selectSeatButton[i]);
				}
			}
		}

	}

}
