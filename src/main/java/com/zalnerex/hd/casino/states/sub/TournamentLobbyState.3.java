package com.zalnerex.hd.casino.states.sub;

import static com.badlogic.gdx.math.Interpolation.fade;
import static com.badlogic.gdx.math.Interpolation.swingIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.ImageDownloader;
import com.zalnerex.hd.casino.objects.Present;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.ArrayList;
import java.util.List;

public class TournamentLobbyState extends ManualState {

	private ImageDownloader avatarDownloader;

	private Stage frontStage;
	private Stage backStage;
	
	// Background
	private TextureRegion background;
	private Image logoGame;
	private Image vipImage;

	// Avatar
	private Image avatar, backAvatar, avatarInfo;
	TextureRegion avatarBackgroundBound;
	private TextureRegionDrawable avatarDefault;
	private String avatarUrl = "";

	private Button fanpageButton, userInfoButton;

	private Image newMailImage;
	private Table newMail;
	private Label newMailLabel, foreRestartAlertLabel;
	private StretchImage alertMarquee, marquee;
	private Table quitBoard, alertBoard, popupBoard, confirmTable, presentConfirmTable, 
	exchangeBoard, exchangeGiftBoard, infoBoard, mailBoard,
	changePassBoard, topRichBoard, topResetBoard, settingBoard, helpBoard, 
	registerPhonenubmerBoard;

	private Label loadingLabel;

	private BitmapFont font15, font20, font30;

	private List<Present> presents;

	private com.zalnerex.hd.ui.Button mailButton;

	private SFSConnector connector;

	private StateLoader loader;

	private int keycode;

	@Override
	protected void onAssignResources() {
		// Stage.clear() also removes listeners on the stage root, so re-adding the back-key
		// listener on every call does not stack up. Actors are kept in fields and only built when
		// null, so they survive re-entry and are re-added below.
		frontStage.clear();
		backStage.clear();
		frontStage.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				TournamentLobbyState.this.keycode = keycode;
				// Returning true for BACK consumes the press on this stage.
				return keycode == Keys.BACK;
			}
			@Override
			public boolean keyUp(InputEvent event, int keycode) {
				// Act only when this listener also saw the matching keyDown, so a BACK release
				// whose press went elsewhere is ignored; resetting to -1 makes each press count
				// once.
				if (keycode == Keys.BACK && TournamentLobbyState.this.keycode == keycode) {
					TournamentLobbyState.this.keycode = -1;
					// A board counts as open while its scaleX is above 0, and closing animates it
					// back to 0. The chain closes only the first open board in this order, so a
					// board earlier in the chain wins when several are open. BACK falls through to
					// onBackPressed() only when none is open.
					if (alertBoard.getScaleX() > 0 || registerPhonenubmerBoard.getScaleX() > 0) {
						// these boards swallow the back key
					} else if (quitBoard.getScaleX() > 0) {
						// quit, popup and confirm sit over alertMarquee, the other boards over
						// marquee; presentConfirmTable hides neither.
						alertMarquee.setVisible(false);
						// Clear the running open animation first so it cannot fight the closing
						// one.
						quitBoard.clearActions();
						quitBoard.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (popupBoard.getScaleX() > 0) {
						alertMarquee.setVisible(false);
						popupBoard.clearActions();
						popupBoard.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (presentConfirmTable.getScaleX() > 0) {
						presentConfirmTable.clearActions();
						presentConfirmTable.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (exchangeGiftBoard.getScaleX() > 0) {
						marquee.setVisible(false);
						exchangeGiftBoard.clearActions();
						exchangeGiftBoard.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (exchangeBoard.getScaleX() > 0) {
						marquee.setVisible(false);
						exchangeBoard.clearActions();
						exchangeBoard.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (confirmTable.getScaleX() > 0) {
						alertMarquee.setVisible(false);
						confirmTable.clearActions();
						confirmTable.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (infoBoard.getScaleX() > 0) {
						marquee.setVisible(false);
						infoBoard.clearActions();
						infoBoard.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (topRichBoard.getScaleX() > 0) {
						marquee.setVisible(false);
						topRichBoard.clearActions();
						topRichBoard.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (changePassBoard.getScaleX() > 0) {
						marquee.setVisible(false);
						changePassBoard.clearActions();
						changePassBoard.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (topResetBoard.getScaleX() > 0) {
						marquee.setVisible(false);
						topResetBoard.clearActions();
						topResetBoard.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (mailBoard.getScaleX() > 0) {
						marquee.setVisible(false);
						mailBoard.clearActions();
						mailBoard.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (settingBoard.getScaleX() > 0) {
						marquee.setVisible(false);
						settingBoard.clearActions();
						settingBoard.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else if (helpBoard.getScaleX() > 0) {
						marquee.setVisible(false);
						helpBoard.clearActions();
						helpBoard.addAction(parallel(scaleTo(0, 0, 0.4f, swingIn), alpha(0, 0.6f, fade)));
					} else {
						onBackPressed();
					}
					return true;
				}
				return false;
			}
		});
		
		font15 = FontFactory.getFont18();
		font20 = FontFactory.getFont22();
		font30 = FontFactory.getFont30();

		if (background == null)
			background = loader.assignRegion("background");

		if (logoGame == null) {
			logoGame = new Image(loader.assignRegion("logo"));
			// The logo is drawn at half its region size, centred horizontally at y 90.
			logoGame.setSize(logoGame.getWidth()/2, logoGame.getHeight()/2);
			logoGame.setPosition((Game.VIRTUAL_WIDTH - logoGame.getWidth()) / 2, 90);
		}
		backStage.addActor(logoGame);

		if (fanpageButton == null) {
			fanpageButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon_facebook")), null);
			fanpageButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// Only a left press is accepted; returning true is what makes touchUp reach
					// this listener. The button darkens to 0.8 while held.
					if (button == Input.Buttons.LEFT) {
						fanpageButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					fanpageButton.setColor(1, 1, 1, 1);
					// Opened only when the link is longer than 5 characters.
					if (Config.FANPAGE != null && Config.FANPAGE.length() > 5)
						Gdx.net.openURI(Config.FANPAGE);
				}
			});
			fanpageButton.setPosition(680, 15);
		}
		frontStage.addActor(fanpageButton);

		if (loadingLabel == null) {
			Label.LabelStyle style = new Label.LabelStyle(font20, new Color(1, 1, 1, 0.5f));
			loadingLabel = new Label("Đang tải dữ liệu...", style);
			loadingLabel.setPosition((Game.VIRTUAL_WIDTH - loadingLabel.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - loadingLabel.getHeight()) / 2);
		}
		// The loading text is shown again on every entry, centred on the virtual screen.
		loadingLabel.setVisible(true);
		frontStage.addActor(loadingLabel);

		if (avatarDefault == null)
			avatarDefault = new TextureRegionDrawable(loader.assignRegion("avatar_default"));
		if (avatar == null) {
			avatar = new Image(avatarDefault);
			avatar.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Show the plain dimmer only when the alert dimmer is not already up, so two
					// are never shown at once.
					if (!alertMarquee.isVisible())
						marquee.setVisible(true);
					showUserInfoBoard();
					if (Info.ID != null) {
						ISFSObject params = new SFSObject();
						params.putUtfString("user_name", Info.ID);
						connector.send("lobby.get_user_statistic", params, true);
					}
				}
			});
			avatar.setPosition(12, 400);
		}
		// Unlike the other actors, this one is rebuilt on every call.
		backAvatar = new Image(loader.assignRegion("avatar_background"));;
		backAvatar.setPosition(12, 400);
		avatarBackgroundBound = loader.assignRegion("avatar_background_bound");
		
		if (vipImage == null) {
			vipImage = new Image(loader.assignRegion("vip"));
			// Placed from the avatar's bounds, so avatar must exist before this; the offset is set
			// only when first built.
			vipImage.setPosition(avatar.getX() + avatar.getWidth() - vipImage.getWidth() + 5, avatar.getY() - 10);
		}
		vipImage.setVisible(Info.VIP);
		frontStage.addActor(vipImage);

		initFunctionButtons();

		if (userInfoButton == null) {
			userInfoButton = new Button(new TextureRegionDrawable(loader.assignRegion("info_ava")), null);
			userInfoButton.setPosition(0, 387);
			userInfoButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {
						userInfoButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					userInfoButton.setColor(1, 1, 1, 1);
					if (!alertMarquee.isVisible())
						marquee.setVisible(true);
					showUserInfoBoard();
					String userName = Info.ID;
					if (userName != null) {
						ISFSObject params = new SFSObject();
						params.putUtfString("user_name", userName);
						connector.send("lobby.get_user_statistic", params, true);
					}
				}
			});
		}
		frontStage.addActor(userInfoButton);

		if (newMail == null) {
			newMail = new Table();
			// Transform is on so the badge can be scaled around its origin, the badge image's
			// centre.
			newMail.setTransform(true);
			// Placed from mailButton, so mailButton must be non-null by the time this first runs.
			newMail.setPosition(mailButton.getX() + mailButton.getWidth()/2 + 5, mailButton.getY() - mailButton.getHeight()/2 + 10);

			newMailImage = new Image(loader.assignRegion("numbermail"));
			newMail.addActor(newMailImage);
			newMail.setOrigin(newMailImage.getWidth()/2, newMailImage.getHeight()/2);
			newMailLabel = new Label("", new Label.LabelStyle(FontFactory.getFont14(), Color.WHITE));
			newMailLabel.setPosition(newMailImage.getWidth()/2 - newMailLabel.getWidth()/2, newMailImage.getHeight()/2 - newMailLabel.getHeight()/2);
			newMail.addActor(newMailLabel);
		}
		newMail.setVisible(false);
		frontStage.addActor(newMail);

		initCoverFlow();

		if (marquee == null) {
			marquee = new StretchImage(loader.assignPatch("marquee"));
			marquee.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// Claiming every touch stops clicks from reaching the actors beneath this
					// full-screen layer.
					return true;
				}
			});
			marquee.setWidth(Game.VIRTUAL_WIDTH);
			marquee.setHeight(Game.VIRTUAL_HEIGHT);
		}
		marquee.setVisible(false);
		// Draw order follows add order. This dimmer sits above the cover flow and below the boards
		// built next, while alertMarquee is added later so it covers those boards.
		frontStage.addActor(marquee);

		initBackOptions();
		initSettingBoard();
		initMailBoard();
		// A fresh list is made on each entry, before the free-coin board is built.
		presents = new ArrayList<Present>();
		initFreeCoinBoard();
		initPaymentBoard();
		initHelpBoard();
		initCommerceHistoryBoard();
		initUserInfoBoard();
		initTopRichBoard();
		initTopResetBoard();	
		initChangePassBoard();
		initFriendsBoard();
		initRegisterPhoneNumberBoard();
		initToast();

		if (foreRestartAlertLabel == null)
			foreRestartAlertLabel = new Label("", new Label.LabelStyle(font30, new Color(1, 1, 0, 0.7f)));
		foreRestartAlertLabel.setVisible(false);
		frontStage.addActor(foreRestartAlertLabel);

		if (alertMarquee == null)
		{
			alertMarquee = new StretchImage(loader.assignPatch("marquee"));
			alertMarquee.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			alertMarquee.setWidth(Game.VIRTUAL_WIDTH);
			alertMarquee.setHeight(Game.VIRTUAL_HEIGHT);
		}

		alertMarquee.setVisible(false);
		frontStage.addActor(alertMarquee);

		initConfirmBoard();
		initAskReset();
		initQuitBoard();
		initUpdateBoard();
		initExchangeGiftBoard();
		initPresentConfirmBoard();
		initPopupLinkBoard();
		initAlertBoard();
		initPopupBoard();		
		initRegisterNameGameBoard();
		initNotifyGame();
		// Avatars are downloaded again only when the URL has changed. Both images fall back to the
		// default drawable while the download runs.
		if (!avatarUrl.equals(Info.URL_AVATAR)) {
			avatarUrl = new String(Info.URL_AVATAR);
			avatar.setDrawable(avatarDefault);
			avatarInfo.setDrawable(avatarDefault);
			avatarDownloader.download(Info.URL_AVATAR, avatar);	
			avatarDownloader.download(Info.URL_AVATAR, avatarInfo);				
		}

		// These flags are reset each time the lobby is entered.
		Info.showMiniGame = false;
		Info.showAskRequest = false;
		Info.showNotifyBoard = false;
	}
}
