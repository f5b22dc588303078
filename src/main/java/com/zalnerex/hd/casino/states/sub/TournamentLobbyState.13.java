package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.zalnerex.hd.impl.Telephone;
import com.zalnerex.hd.utils.Utils;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

/**
 * Builds the modal boards (update, popup link, phone registration) and the toast on frontStage.
 * Every board starts at scale 0, so it stays unseen until something scales it up.
 */
public class TournamentLobbyState extends ManualState {
	private Table toast;
	private StretchImage alertMarquee;
	private Label label;
	private StretchImage marquee;

	private NinePatch patch;
	private TextureRegion background;
	private Telephone telephone;

	private String updateUrl = "";
	private Table popupLinkBoard;
	private Table updateBoard;
	private Button okPopupLinkButton;
	private Button yesPopupLinkButton;
	private Button cancelPopupLinkButton;
	private Button yesUpdateButton;
	private Button cancelUpdateButton;
	private Button okUpdateButton;
	private Button okRegisterPhonenumberButton;
	private String popupLinkUrl = "";
	private BitmapFont font20;
	private Label updateLabel;
	private Label popupLinkLabel;
	private StateLoader loader;
	private Table registerPhonenubmerBoard;
	private TextField phonenumberTextField;
	private Stage frontStage;
	private SFSConnector connector;


	/**
	 * Builds the update board once and reuses it. Every call resets it to scale 0 and adds it to
	 * frontStage again, which in scene2d moves it to the top of the draw order. loader, font20 and
	 * frontStage must be set before this runs.
	 */
	private void initUpdateBoard() {
		if (updateBoard == null) {
			updateBoard = new Table();
			// Table ignores scale unless transform is on, so without this the open and close scale
			// actions would have no visible effect.
			updateBoard.setTransform(true);
			// Claims every touch that lands on the board, including its background, so the press
			// is handled here.
			updateBoard.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					return true;
				}
			});
			Image background = new Image(loader.assignRegion("dialog"));
			updateBoard.addActor(background);
			// Centres the dialog on the virtual screen. For example, a 400-wide dialog on an
			// 800-wide screen gets x = (800 - 400) / 2 = 200.
			updateBoard.setPosition(
					(Game.VIRTUAL_WIDTH - background.getWidth()) / 2.0f,
					(Game.VIRTUAL_HEIGHT - background.getHeight()) / 2.0f);
			// Scales around the dialog's centre, so it grows and shrinks in place.
			updateBoard.setOrigin(background.getWidth() / 2.0f,
					background.getHeight() / 2.0f);

			updateLabel = new Label("", new Label.LabelStyle(font20,
					Color.WHITE));
			updateBoard.addActor(updateLabel);

			okUpdateButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("button_ok_up")), null);
			// Centred horizontally inside the dialog. For example, a 440-wide dialog and a
			// 120-wide button give x = 160.
			okUpdateButton.setPosition(
					(background.getWidth() - okUpdateButton.getWidth()) / 2.0f,
					195.0f);
			okUpdateButton.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					// Only the primary button returns true, and only a true return gets touchUp
					// delivered. Other buttons get no tint and no action.
					if (button == 0) {
						okUpdateButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
						return true;
					}
					return false;
				}

				// touchUp is overridden without calling super, so it runs on release wherever the
				// pointer ends. The action fires even if the finger slid off the button.
				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					okUpdateButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					if (telephone != null)
						telephone.openBrowser(updateUrl, null);
					// The app exits whether or not a telephone is available to open the update
					// link.
					Gdx.app.exit();
				}
			});
			updateBoard.addActor(okUpdateButton);

			yesUpdateButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("button_yes_up")), null);
			yesUpdateButton.setPosition(background.getWidth()
					- yesUpdateButton.getWidth() - 40.0f,
					195.0f);
			yesUpdateButton.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == 0) {
						yesUpdateButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					yesUpdateButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					if (telephone != null)
						telephone.openBrowser(updateUrl, null);
					Gdx.app.exit();
				}
			});
			// On this board OK shows by default while Yes and No start hidden. The popup link
			// board uses the opposite defaults.
			yesUpdateButton.setVisible(false);
			updateBoard.addActor(yesUpdateButton);

			cancelUpdateButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("button_no_up")), null);
			cancelUpdateButton.setPosition(40.0f, 195.0f);
			cancelUpdateButton.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == 0) {
						cancelUpdateButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					cancelUpdateButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					alertMarquee.setVisible(false);
					// Clearing first stops a still-running open animation from fighting the close.
					updateBoard.clearActions();
					// Closing only scales the board to 0 and fades it. The board stays on the
					// stage.
					updateBoard.addAction(Actions.parallel(Actions.scaleTo(
							0.0f, 0.0f, 0.4f, Interpolation.swingIn), Actions.alpha(
							0.0f, 0.6f, Interpolation.fade)));
				}
			});
			cancelUpdateButton.setVisible(false);
			updateBoard.addActor(cancelUpdateButton);
		}

		updateBoard.clearActions();
		updateBoard.setScale(0.0f);
		frontStage.addActor(updateBoard);
	}

	private void initPopupLinkBoard() {
		if (popupLinkBoard == null) {
			popupLinkBoard = new Table();
			popupLinkBoard.setTransform(true);
			popupLinkBoard.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					return true;
				}
			});
			Image background = new Image(loader.assignRegion("dialog"));
			popupLinkBoard.addActor(background);
			popupLinkBoard.setPosition(
					(Game.VIRTUAL_WIDTH - background.getWidth()) / 2.0f,
					(Game.VIRTUAL_HEIGHT - background.getHeight()) / 2.0f);
			popupLinkBoard.setOrigin(background.getWidth() / 2.0f,
					background.getHeight() / 2.0f);

			popupLinkLabel = new Label("", new Label.LabelStyle(font20,
					Color.WHITE));
			popupLinkBoard.addActor(popupLinkLabel);
			
			okPopupLinkButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("button_ok_up")), null);
			okPopupLinkButton.setPosition(
					(background.getWidth() - okPopupLinkButton.getWidth()) / 2.0f,
					195.0f);
			okPopupLinkButton.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == 0) {
						okPopupLinkButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					okPopupLinkButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					// A null popupLinkUrl skips the browser, but the board still closes.
					if (telephone != null && popupLinkUrl != null)
						telephone.openBrowser(popupLinkUrl, null);
					alertMarquee.setVisible(false);
					popupLinkBoard.clearActions();
					// The parallel finishes when its longer fade (0.6 s) ends. Only then is the
					// board hidden, so the close animation stays visible.
					popupLinkBoard.addAction(Actions.sequence(Actions.parallel(
							Actions.scaleTo(0.0f, 0.0f, 0.4f, Interpolation.swingIn),
							Actions.alpha(0.0f, 0.6f, Interpolation.fade)), Actions.run(new Runnable() {
								@Override
								public void run() {
									popupLinkBoard.setVisible(false);
								}
							})));
				}
			});
			okPopupLinkButton.setVisible(false);
			popupLinkBoard.addActor(okPopupLinkButton);

			yesPopupLinkButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("button_yes_up")), null);
			yesPopupLinkButton.setPosition(background.getWidth()
					- yesPopupLinkButton.getWidth() - 40.0f, 195.0f);
			yesPopupLinkButton.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == 0) {
						yesPopupLinkButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					yesPopupLinkButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					if (telephone != null && popupLinkUrl != null)
						telephone.openBrowser(popupLinkUrl, null);
					alertMarquee.setVisible(false);
					popupLinkBoard.clearActions();
					popupLinkBoard.addAction(Actions.sequence(Actions.parallel(
							Actions.scaleTo(0.0f, 0.0f, 0.4f, Interpolation.swingIn),
							Actions.alpha(0.0f, 0.6f, Interpolation.fade)), Actions.run(new Runnable() {
								@Override
								public void run() {
									popupLinkBoard.setVisible(false);
								}
							})));
				}
			});
			yesPopupLinkButton.setVisible(true);
			popupLinkBoard.addActor(yesPopupLinkButton);

			cancelPopupLinkButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("button_no_up")), null);
			cancelPopupLinkButton.setPosition(40.0f, 195.0f);
			cancelPopupLinkButton.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == 0) {
						cancelPopupLinkButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					cancelPopupLinkButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					alertMarquee.setVisible(false);
					popupLinkBoard.clearActions();
					// Unlike OK and Yes, No does not hide the board at the end. It is left at
					// scale 0 and alpha 0.
					popupLinkBoard.addAction(Actions.parallel(Actions.scaleTo(
							0.0f, 0.0f, 0.4f, Interpolation.swingIn), Actions.alpha(
							0.0f, 0.6f, Interpolation.fade)));
				}
			});
			cancelPopupLinkButton.setVisible(true);
			popupLinkBoard.addActor(cancelPopupLinkButton);
		}

		popupLinkBoard.clearActions();
		popupLinkBoard.setScale(0.0f);
		frontStage.addActor(popupLinkBoard);
	}

	/**
	 * Reused like the other boards and reset to scale 0 on every call. parent must supply a
	 * virtual keyboard before this runs.
	 */
	private void initRegisterPhoneNumberBoard() {
		if (registerPhonenubmerBoard == null) {
			registerPhonenubmerBoard = new Table();
			registerPhonenubmerBoard.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					return true;
				}
			});
			// Transform is needed for the scale animations, as on the other boards.
			registerPhonenubmerBoard.setTransform(true);
			Image background = new Image(loader.assignRegion("dialog"));
			registerPhonenubmerBoard.addActor(background);
			registerPhonenubmerBoard.setPosition(
					(Game.VIRTUAL_WIDTH - background.getWidth()) / 2.0f,
					(Game.VIRTUAL_HEIGHT - background.getHeight()) / 2.0f);
			registerPhonenubmerBoard.setOrigin(background.getWidth() / 2.0f,
					background.getHeight() / 2.0f);

			String message = "Bạn vui lòng nhập số điện thoại di động đang sử dụng. Số điện thoại dùng trong trường hợp quên mật khẩu.";
			message = Utils.alignString(message, background.getWidth()
					- 30.0f, font20);
			Label label = new Label(message, new Label.LabelStyle(font20,
					Color.WHITE));
			label.setPosition((background.getWidth() - label.getWidth()) / 2.0f,
					20.0f);
			registerPhonenubmerBoard.addActor(label);

			Image phonenumber = new Image(loader.assignRegion("phone_number"));
			phonenumber.setPosition(38.0f, 143.0f);
			registerPhonenubmerBoard.addActor(phonenumber);

			TextField.TextFieldStyle txtFieldStyle = new TextField.TextFieldStyle();
			txtFieldStyle.font = FontFactory.getFont22();
			txtFieldStyle.fontColor = Color.WHITE;
			txtFieldStyle.messageFont = FontFactory.getFont22();
			// Hint text is drawn at 30% opacity so it reads as a placeholder.
			txtFieldStyle.messageFontColor = new Color(1, 1, 1, 0.3f);
			phonenumberTextField = new TextField("", txtFieldStyle);
			phonenumberTextField.setMessageText("Số điện thoại");
			phonenumberTextField.setBounds(45.0f, 150.0f, 283.0f, 30.0f);
			phonenumberTextField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			// Each touch registers the field with the on-screen keyboard again before input
			// starts.
			phonenumberTextField.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(
							phonenumberTextField, 1, 0);
					return true;
				}
			});
			registerPhonenubmerBoard.addActor(phonenumberTextField);

			okRegisterPhonenumberButton = new Button(
					new TextureRegionDrawable(
							loader.assignRegion("button_ok_up")), null);
			okRegisterPhonenumberButton.setPosition(background.getWidth()
					/ 2.0f - okRegisterPhonenumberButton.getWidth() / 2.0f,
					188.0f);
			okRegisterPhonenumberButton.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == 0) {
						okRegisterPhonenumberButton.setColor(0.8f, 0.8f,
								0.8f, 1.0f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					okRegisterPhonenumberButton.setColor(1.0f, 1.0f, 1.0f,
							1.0f);
					String phone = phonenumberTextField.getText();
					// An empty or null entry keeps the board open and shows a toast instead of
					// sending.
					if (phone != null && phone.length() > 0) {
						marquee.setVisible(false);
						registerPhonenubmerBoard.clearActions();
						// The board starts closing before the request is sent. Nothing here waits
						// for the server reply.
						registerPhonenubmerBoard.addAction(Actions.parallel(
								Actions.scaleTo(0.0f, 0.0f, 0.4f,
										Interpolation.swingIn), Actions.alpha(0.0f, 0.6f,
										Interpolation.fade)));

						ISFSObject params = new SFSObject();
						params.putUtfString("phone",
								phonenumberTextField.getText());
						connector.send("lobby.register_phone", params, true);
					} else {
						toast("Chưa nhập số điện thoại");
					}
				}
			});
			registerPhonenubmerBoard.addActor(okRegisterPhonenumberButton);
		}

		registerPhonenubmerBoard.clearActions();
		registerPhonenubmerBoard.setScale(0.0f);
		frontStage.addActor(registerPhonenubmerBoard);
	}
	
	/**
	 * patch and frontStage must be set first. The toast is added at scale 0 and is shown later by
	 * scaling it up.
	 */
	private void initToast() {
		// init label
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		// The nine-patch stretches behind the label text at any length.
		labelStyle.background = new NinePatchDrawable(patch);
		labelStyle.font = FontFactory.getFont18();
		labelStyle.fontColor = Color.WHITE;

		label = new Label("", labelStyle);
		label.setAlignment(0);
		toast = new Table();
		toast.setTransform(true);
		toast.addActor(label);
		toast.setScale(0.0f);
		frontStage.addActor(toast);
	}
}
