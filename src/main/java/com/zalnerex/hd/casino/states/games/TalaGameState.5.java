package com.zalnerex.hd.casino.states.games;

import com.artemis.Entity;
import com.artemis.managers.GroupManager;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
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
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.casino.components.Brightness;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.systems.TouchedCardHandlerSystem;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.input.keyboard.VirtualKeyboard;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Game screen for a four-seat table; per-seat state is reset between rounds by reset().
 */
public class TalaGameState extends GameState {

	private StateLoader loader = new StateLoader(parent, new String[]{"data/casino/ui.pack", "data/casino/lobby.pack"});
	private TouchedCardHandlerSystem cardHandlerSystem;

	/**
	 * Looks up a card entity by its value; emptied in resetWorld together with the card entities.
	 */
	private WeakHashMap<Integer, Entity> cardByValue;
	private int seat;
	private int oldSeat;
	private List<Integer> playerCards;
	private List<Integer> listFightCards;
	private List<Integer> listEatCards;
	private List<Integer> phom1;
	private List<Integer> phom2;
	private List<Integer> phom3;

	private List<Integer> eatCards0;
	private List<Integer> eatCards1;
	private List<Integer> eatCards2;
	private List<Integer> eatCards3;

	/**
	 * Indexed by seat 0 to 3, like numbersTime and the soBai arrays; resetWorld nulls every entry.
	 */
	private Entity[] tempCards;
	private int host;
	private int count;
	private int drawCard;
	private int resultTime;

	private float[] numbersTime;
	private float dealerTime;
	private float responseTime;
	private float outTime;

	private int[] soBaiDanh;
	private int[] soBaiAn;
	private int[] soBaiPhom1;
	private int[] soBaiPhom2;
	private int[] soBaiPhom3;

	private Entity[] users;
	private boolean playing = false;
	private boolean showResult = false;

	private Button startButton;
	private TextButton xepTextButton;
	private TextButton danhTextButton;
	private TextButton haTextButton;
	private TextButton bocTextButton1;
	private TextButton bocTextButton2;
	private TextButton anTextButton;
	private TextButton standupTextButton;
	private TextButton backTextButton;
	private Button anButton;
	private Image arrow1;
	private Image arrow2;

	// table result
	private Table sumTable;
	private Button closeBoard;
	private float boardWidth;
	private Label xephang1, xephang2, xephang3, xephang4;
	private Label tongket1, tongket2, tongket3, tongket4;
	private Label ten1, ten2, ten3, ten4;
	private Label an1, an2, an3, an4;

	// time, point
	private Table tailuot;
	private Table point12h;
	private Table point3h;
	private Table point6h;
	private Table point9h;

	// back options
	private Table backOptionsTable;

	// chat
	private Table chatBoard;
	private Button closeButton;
	private Button sendButton;
	private Table messageContainer;
	private ScrollPane messageScroll;
	private TextField chatField;

	private Sound startSound;
	private Sound uSound;
	private Sound firstSound;
	private Sound secondSound;
	private Sound thirdSound;
	private Sound lowestSound;
	private Sound sortSound;
	private Sound eatSound;
	private Sound turnSound;
	private Sound downPhomSound;
	private Sound fightSound;
	private Sound depositSound;
	private Sound momSound;
	private Sound bocSound;
	private Sound dealerSound;

	// dialog waiting
	private Image waitingImage;
	private int waitingSeat;

	private BitmapFont font;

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
				// Only button 0 claims the touch; returning false means touchUp is never called
				// for other buttons.
				if (button == 0) {
					closeButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					return true;
				}
				return false;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// touchUp runs for any release after a claimed press, even off the button, so the
				// board still closes.
				closeButton.setColor(1, 1, 1, 1);

				chatBoard.clearActions();
				// Hiding means scaling to 0 and fading; clearActions first stops a running open
				// animation from fighting this one.
				chatBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
			}
		});
		chatBoard.addActor(closeButton);

		region = loader.assignRegion("button_send_up");
		sendButton = new Button(new TextureRegionDrawable(region), null);
		sendButton.setPosition(585 - sendButton.getWidth()- 5, 342 - sendButton.getHeight() - 5);
		sendButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
				if (button == 0) {
					sendButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					return true;
				}
				return false;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,int pointer, int button) {
				sendButton.setColor(1, 1, 1, 1);
				String message = chatField.getText();
				// A blank or whitespace-only message is not sent, but the field is still cleared.
				if (message.trim().length() > 0) {
					// The text is sent untrimmed; trim only decides whether to send.
					connector.sendChatMessage(chatField.getText(),Info.USER_NAME);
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
		parent.getVirtualKeyboard().setDoneListener(new VirtualKeyboard.OnDoneListener() {
			@Override
			public void done() {
				String message = chatField.getText();
				if (message.trim().length() > 0) {

					connector.sendChatMessage(chatField.getText(),Info.USER_NAME);
				}

				chatField.setText("");
				parent.getVirtualKeyboard().clear();
			}
		});
		chatBoard.addActor(chatField);
		chatField.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
				// Registered again on every touch so the keyboard types into the chat field even
				// if another field took it meanwhile.
				parent.getVirtualKeyboard().registerTextField(chatField, 0, 0);
				// Returns true for any button, so this field claims every touch on it.
				return true;
			}
		});

		messageContainer = new Table();
		messageScroll = new ScrollPane(messageContainer);
		chatBoard.addActor(messageScroll);
		// Scaling runs around this point near the bottom-right corner; at scale 0 the board stays
		// hidden until opened.
		chatBoard.setOrigin(560, 10);
		chatBoard.setScale(0);
		frontStage.addActor(chatBoard);
	}

	private void initResultTable() {

		sumTable = new Table();
		sumTable.setTransform(true);

		Image back = new Image(loader.assignRegion("board"));
		sumTable.addActor(back);
		// Centres the board, e.g. a 600-wide board on a 1280-wide screen sits at x = 640 - 300 =
		// 340.
		sumTable.setPosition(Game.VIRTUAL_WIDTH / 2 - back.getWidth() / 2,Game.VIRTUAL_HEIGHT / 2 - back.getHeight() / 2);

		Image grid = new Image(loader.assignRegion("tablenew"));

		grid.setPosition(28, 80);
		sumTable.addActor(grid);
		boardWidth = back.getWidth();

		new Label.LabelStyle(FontFactory.getFont14(), Color.WHITE);
		float height = 60;
		float distanceY = 30;
		// Vertical centring offset within a 60-high row, e.g. cap height 14 gives (60 - 14) / 2 =
		// 23.
		float offsetY = (height - FontFactory.getFont14().getCapHeight()) / 2;

		// 5 = center | bottom
		Table nameTable = new Table();
		nameTable.align(5);
		// All four columns share y, height 152 and padTop so their rows line up across the grid.
		nameTable.setBounds(35, 77 + offsetY, 144, 152);

		Label.LabelStyle labelStyle17 = new Label.LabelStyle(font,Color.WHITE);
		ten4 = new Label("", labelStyle17);
		// Table rows go from the top down, so ten4 is highest and the title row, added last, is
		// lowest.
		nameTable.add(ten4).padTop(distanceY);
		nameTable.row();

		ten3 = new Label("", labelStyle17);
		nameTable.add(ten3).padTop(distanceY);
		nameTable.row();

		ten2 = new Label("", labelStyle17);
		nameTable.add(ten2).padTop(distanceY);
		nameTable.row();

		ten1 = new Label("", labelStyle17);
		nameTable.add(ten1).padTop(distanceY);
		nameTable.row();

		Label.LabelStyle labelStyle14 = new Label.LabelStyle(font,Color.WHITE);
		Label nameTableTitle = new Label("Tên", labelStyle14);
		nameTable.add(nameTableTitle).padTop(distanceY);

		Table anBaiTable = new Table();
		anBaiTable.align(5);
		anBaiTable.setBounds(190, 77 + offsetY, 80, 152);

		an4 = new Label("", labelStyle14);
		anBaiTable.add(an4).padTop(distanceY);
		anBaiTable.row();

		an3 = new Label("", labelStyle14);
		anBaiTable.add(an3).padTop(distanceY);
		anBaiTable.row();

		an2 = new Label("", labelStyle14);
		anBaiTable.add(an2).padTop(distanceY);
		anBaiTable.row();

		an1 = new Label("", labelStyle14);
		anBaiTable.add(an1).padTop(distanceY);
		anBaiTable.row();

		Label.LabelStyle labelStyle12 = new Label.LabelStyle(font,Color.WHITE);
		Label anBaiTaLabelTitle = new Label("Ăn bài", labelStyle12);
		anBaiTable.add(anBaiTaLabelTitle).padTop(distanceY);

		Table xepHangTable = new Table();
		xepHangTable.align(5);
		xepHangTable.setBounds(270, 77 + offsetY, 144, 152);

		xephang4 = new Label("", labelStyle12);
		xepHangTable.add(xephang4).padTop(distanceY);
		xepHangTable.row();

		xephang3 = new Label("", labelStyle12);
		xepHangTable.add(xephang3).padTop(distanceY);
		xepHangTable.row();

		xephang2 = new Label("", labelStyle12);
		xepHangTable.add(xephang2).padTop(distanceY);
		xepHangTable.row();

		xephang1 = new Label("", labelStyle12);
		xepHangTable.add(xephang1).padTop(distanceY);
		xepHangTable.row();

		Label.LabelStyle labelStyle13 = new Label.LabelStyle(font,Color.WHITE);
		Label xepHangTableTitle = new Label("Xếp hạng", labelStyle13);
		xepHangTable.add(xepHangTableTitle).padTop(distanceY);

		Table tongKetTable = new Table();
		tongKetTable.align(5);
		tongKetTable.setBounds(435, 77 + offsetY, 105, 152);

		tongket4 = new Label("", labelStyle13);
		tongKetTable.add(tongket4).padTop(distanceY);
		tongKetTable.row();

		tongket3 = new Label("", labelStyle13);
		tongKetTable.add(tongket3).padTop(distanceY);
		tongKetTable.row();

		tongket2 = new Label("", labelStyle13);
		tongKetTable.add(tongket2).padTop(distanceY);
		tongKetTable.row();

		tongket1 = new Label("", labelStyle13);
		tongKetTable.add(tongket1).padTop(distanceY);
		tongKetTable.row();

		Label.LabelStyle labelStyle1 = new Label.LabelStyle(font,Color.WHITE);
		Label tongKetTableTitle = new Label("Tổng kết", labelStyle1);
		tongKetTable.add(tongKetTableTitle).padTop(distanceY);

		TextureRegion region = loader.assignRegion("close_messenger");
		closeBoard = new Button(new TextureRegionDrawable(region), null);
		// Placed at the right edge and pushed 10 px past it, so the button overhangs the board
		// corner.
		closeBoard.setPosition(boardWidth - closeBoard.getWidth() + 10, -5);
		closeBoard.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
				if (button == 0) {
					closeBoard.setColor(0.8f, 0.8f, 0.8f, 1f);
					return true;
				}
				return false;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,int pointer, int button) {
				closeBoard.setColor(1, 1, 1, 1);

				sumTable.clearActions();
				sumTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f,Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
			}
		});

		sumTable.addActor(closeBoard);
		sumTable.addActor(nameTable);
		sumTable.addActor(anBaiTable);
		sumTable.addActor(xepHangTable);
		sumTable.addActor(tongKetTable);

		// Hidden at scale 0; the origin at the board centre makes it grow and shrink from the
		// middle.
		sumTable.setScale(0);
		sumTable.setOrigin(back.getWidth() / 2,back.getHeight() / 2);
		frontStage.addActor(sumTable);
	}

	private void initBackOptions() {
		backOptionsTable = new Table();
		backOptionsTable.setTransform(true);
		backOptionsTable.setPosition(5, 45 + 10);

		Image background = new Image(loader.assignRegion("back_options"));
		backOptionsTable.addActor(background);
		TextButton.TextButtonStyle posterStyle = new TextButton.TextButtonStyle();
		posterStyle.font = FontFactory.getFont22();
		posterStyle.fontColor = Color.WHITE;

		standupTextButton = new TextButton("Đứng lên", posterStyle);
		standupTextButton.setBounds(0, 10, 200, 65);
		// Starts disabled, so the first click on it only closes the menu.
		turnOffButton(standupTextButton);
		standupTextButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!standupTextButton.isDisabled()) {
					// Disabled before sending so only one stand-up request goes out per enable.
					turnOffButton(standupTextButton);
					connector.sendUDP("game.stand_up", new SFSObject(), false);
				}
				backOptionsTable.clearActions();
				backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
			}
		});
		backOptionsTable.addActor(standupTextButton);
		

		backTextButton = new TextButton("Ra chọn bàn", posterStyle);
		backTextButton.setBounds(0, 65, 200, 65);
		backTextButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!backTextButton.isDisabled()) {
					// A negative seat and waitingSeat means the player is neither seated nor
					// queued, so the lobby opens directly; otherwise leaving goes through the
					// server.
					if (seat<0 && waitingSeat<0)
						parent.changeState("ChoiceRoomState");
					else{
						// Disabled before sending so repeat clicks cannot send the request twice;
						// while disabled, a click only closes the menu.
						turnOffButton(backTextButton);
						connector.sendUDP("game.leave_room", new SFSObject(),false);
					}
				}
				backOptionsTable.clearActions();
				backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
			}
		});
		backOptionsTable.addActor(backTextButton);

		TextButton closeOptions = new TextButton("Đóng", posterStyle);
		closeOptions.setBounds(0, 130, 200, 65);
		closeOptions.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				backOptionsTable.clearActions();
				backOptionsTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
			}
		});
		backOptionsTable.addActor(closeOptions);

		// Hidden at scale 0 until opened; the origin stays at the bottom-left corner.
		backOptionsTable.setScale(0);
		frontStage.addActor(backOptionsTable);
	}

	private void initSound() {
		AssetManager asset = parent.getAssetManager();
		// AssetManager.get throws if the file is not already loaded, so these sounds must be
		// queued and loaded before this runs.
		startSound = asset.get("data/sound/tala/BatDauGame.mp3", Sound.class);
		uSound = asset.get("data/sound/tala/U.mp3", Sound.class);
		firstSound = asset.get("data/sound/tala/Nhat.mp3", Sound.class);
		secondSound = asset.get("data/sound/tala/Ba.mp3", Sound.class);
		thirdSound = asset.get("data/sound/tala/Ba.mp3", Sound.class);
		lowestSound = asset.get("data/sound/tala/Bet.mp3", Sound.class);
		sortSound = asset.get("data/sound/tala/XepBai.mp3", Sound.class);
		eatSound = asset.get("data/sound/tala/AnBaiRac.mp3", Sound.class);
		turnSound = asset.get("data/sound/tala/DemGio.mp3", Sound.class);
		downPhomSound = asset.get("data/sound/tala/HaPhom.mp3", Sound.class);
		fightSound = asset.get("data/sound/tala/DanhBai.mp3", Sound.class);
		depositSound = asset.get("data/sound/tala/GuiBai.mp3", Sound.class);
		momSound = asset.get("data/sound/tala/Mom.mp3", Sound.class);
		bocSound = asset.get("data/sound/tala/BocBai.mp3", Sound.class);
		dealerSound = asset.get("data/sound/tala/ChiaBai.mp3", Sound.class);
	}

	/**
	 * Order matters here: resetUI decides the start button from the current seat and host before
	 * resetWorld may move the player into waitingSeat.
	 */
	private void reset() {
		playing = false;
		resetUI();
		resetWorld();
		resetSounds();
	}

	private void resetUI() {
		startButton.setVisible(false);
		bocTextButton1.setVisible(false);
		turnOffButton(xepTextButton);
		turnOffButton(danhTextButton);
		turnOffButton(haTextButton);
		turnOffButton(bocTextButton2);
		turnOffButton(anTextButton);
		anButton.setVisible(false);
		arrow1.setVisible(false);
		arrow2.setVisible(false);
		waitingImage.setVisible(false);

		tailuot.clearActions();
		tailuot.setScale(0);
		point12h.clearActions();
		point12h.setScale(0);
		point3h.clearActions();
		point3h.setScale(0);
		point6h.clearActions();
		point6h.setScale(0);
		point9h.clearActions();
		point9h.setScale(0);

		ten1.setText("");
		ten2.setText("");
		ten3.setText("");
		ten4.setText("");
		an1.setText("");
		an2.setText("");
		an3.setText("");
		an4.setText("");
		xephang1.setText("");
		xephang2.setText("");
		xephang3.setText("");
		xephang4.setText("");

		tongket1.setText("");
		tongket2.setText("");
		tongket3.setText("");
		tongket4.setText("");

		// The result board is closed with the same animation as its close button.
		sumTable.clearActions();
		sumTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));

		count = 0;
		showResult = false;
		int numberRemain = 0;
		// Counts occupied seats; the start button needs the host plus at least one more player.
		for (int i = 0; i < users.length; i++) {
			if (users[i] != null) {
				numberRemain++;
			}
		}

		// host below zero means no host, so no one gets the start button.
		if (host >= 0 && seat == host && numberRemain > 1) {
			startButton.setVisible(true);
		}
	}

	private void resetWorld() {
		Array<Entity> cards = world.getManager(GroupManager.class).getEntities("cards");
		Array<Entity> animations = world.getManager(GroupManager.class).getEntities("animation");
		for (Entity card : cards) {
			card.deleteFromWorld();
		}
		for (Entity animation : animations) {
			animation.deleteFromWorld();
		}
		// Cleared right after the card entities are deleted so no value maps to a removed card.
		cardByValue.clear();

		// The loop is fixed at four seats while resetUI walks users.length, so users and every
		// per-seat array must hold at least four entries.
		for (int i = 0; i < 4; i++) {
			if (users[i] != null) {
				User user = users[i].getComponent(User.class);
				user.duration = 0;
				// Every occupied seat starts the round as PLAYING with zero duration and full
				// brightness.
				user.state = User.State.PLAYING;
				users[i].getComponent(Brightness.class).value = 1;
			}
			soBaiDanh[i] = 0;
			soBaiAn[i] = 0;
			soBaiPhom1[i] = 0;
			soBaiPhom2[i] = 0;
			soBaiPhom3[i] = 0;
			numbersTime[i] = 0;
			tempCards[i] = null;
		}

		playerCards.clear();
		listFightCards.clear();
		listEatCards.clear();
		phom1.clear();
		phom2.clear();
		phom3.clear();

		eatCards0.clear();
		eatCards1.clear();
		eatCards2.clear();
		eatCards3.clear();

		cardHandlerSystem.setMode(TouchedCardHandlerSystem.MODE.SINGLE_CHOICE);

		// A queued seat is applied only here, between rounds; -1 in waitingSeat means none is
		// queued.
		if (waitingSeat >= 0) {
			seat = waitingSeat;
			oldSeat = waitingSeat;
			waitingSeat = -1;
			reseating();
		}

		// -1 marks the drawn card and every timer as inactive for the next round.
		drawCard = -1;
		dealerTime = -1;
		responseTime = -1;
		outTime = -1;
		resultTime = -1;

		// Runs after the seat change above so it uses the final seat.
		movePlayerToPreparingSeat();
	}

}
