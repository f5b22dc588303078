package com.zalnerex.hd.casino.states.sub;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.FlipPane;
import com.zalnerex.hd.casino.objects.ImageDownloader;
import com.zalnerex.hd.casino.objects.Mail;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.coverflow.CoverFlow;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.zalnerex.hd.utils.Utils;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.text.NumberFormat;
import java.util.List;

public class TournamentLobbyState extends ManualState {

	public enum State {
		Loading, Running,
	}

	private Button buttonInfo4;

	private Label historyLabel;
	private Label idUserLabel;
	private Label resetAcLabel;

	private Label moneyInfoLabel;

	private Label contentMailLabel;
	private Label emptyMailLabel;

	private List<Button> privateMails;
	private List<String> privateContentMails;

	private ScrollPane privateMailScroll;
	private ScrollPane publicMailScroll;

	private Table privateMailContainer;

	private Image avatarInfo;

	private Label nameLabel;
	private Label loadingInfoLabel;

	private FlipPane flipPane;

	private Table infoBoard;
	private Label label;
	private Table toast;

	private ImageDownloader avatarDownloader;
	private Viewport viewport;

	private CoverFlow coverFlow;

	private Table mailContent;

	private TextButton publicMailTab;
	private TextButton privateMailTab;

	private SFSConnector connector;
	private StateLoader loader;
	private int buttonID;

	private void setPrivateMailData(Mail[] privateMail) {
		// All three collections are cleared together so that privateMails[i] and
		// privateContentMails[i] stay aligned for the click lookup.
		privateContentMails.clear();
		privateMailContainer.clear();
		privateMails.clear();
		// An empty array shows the "no mail" label, but only while the private tab is active. The
		// public tab's view is left alone.
		if (privateMail.length <= 0) {
			if (privateMailTab.isChecked()) {
				emptyMailLabel.setVisible(true);
			}
		}else{
			if (privateMailTab.isChecked()) {
				emptyMailLabel.setVisible(false);
			}
			for (int i = 0; i < privateMail.length; i++) {
				privateMails.add(new Button(new TextureRegionDrawable(loader.assignRegion("mail_bar")), null));
				// The counter is never reset, so every button ever built gets a distinct name. The
				// click handler finds its row by this name, not by a captured index, which keeps a
				// stale listener from matching a row after the list is rebuilt.
				final String mailBtName = "button" + buttonID++;
				final int id = privateMail[i].id;
				privateMails.get(i).setName(mailBtName);
				if (privateMail[i].isRead) {
					privateMails.get(i).getColor().a = 0.5f;
				}
				privateMails.get(i).addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// The matched position i also indexes privateContentMails. This holds
						// because both lists are filled in the same order and cleared together.
						for (int i = 0; i < privateMails.size(); i++) {
							if (privateMails.get(i).getName().equals(mailBtName)) {
								mailContent.clearActions();
								// Clearing first makes repeated clicks restart the pop-in instead
								// of stacking animations.
								mailContent.addAction(parallel(scaleTo(1f, 1f, 0.4f, Interpolation.swingOut), alpha(1f, 0.6f, Interpolation.fade)));
								privateMailScroll.setVisible(false);
								publicMailScroll.setVisible(false);
								// A clicked mail is dimmed to the same 0.5 alpha as mail already
								// read. The server is told by id.
								privateMails.get(i).getColor().a = 0.5f;
								contentMailLabel.setText(privateContentMails.get(i));
								contentMailLabel.pack();

								ISFSObject params = new SFSObject();
								params.putInt("id", id);

								connector.send("lobby.read_personal_message", params, true);
								break;
							}
						}
					}
				});

				privateMails.get(i).align(Align.left);
				Label mailContent = new Label(
						checkLengthOfString(privateMail[i].title, FontFactory.getFont20(),350f),
						new LabelStyle(FontFactory.getFont20(), Color.WHITE));
				// Content is wrapped for a 400 px width. The title passes through
				// checkLengthOfString with 350 px.
				privateContentMails.add(Utils.alignString(privateMail[i].content, 400f, FontFactory.getFont20()));
				mailContent.setAlignment(Align.left);
				mailContent.setPosition(10, 20);
				privateMails.get(i).addActor(mailContent);

				Label genDateLabel = new Label(privateMail[i].genDate, new LabelStyle(
						FontFactory.getFont18(), new Color(1f, 1f, 1f, 0.5f)));
				genDateLabel.setPosition(400f, 25f);
				privateMails.get(i).addActor(genDateLabel);

				privateMailContainer.add(privateMails.get(i)).padTop(1);
				privateMailContainer.row();
			}
		}

		// If neither tab is checked, both scroll panes keep their current visibility.
		if (privateMailTab.isChecked()) {
			privateMailScroll.setVisible(true);
			publicMailScroll.setVisible(false);
		} else if (publicMailTab.isChecked()) {
			privateMailScroll.setVisible(false);
			publicMailScroll.setVisible(true);
		}
	}

	private void setUserInfo(ISFSObject info) {
		long money = info.getLong("money");
		moneyInfoLabel.setText(NumberFormat.getInstance().format(money)
				+ Config.SUFFIX_MONEY_SHOW);
		moneyInfoLabel.pack();
		// Centres the label on x = 170 using its packed width. For example, a 100 px label starts
		// at x = 120.
		moneyInfoLabel.setPosition(170f - moneyInfoLabel.getWidth() / 2.0f, 145f);
		// This also sets the global USER_ID as a side effect.
		Info.USER_ID = info.getInt("user_id");
		idUserLabel.setText("(ID: " + Info.USER_ID + ")");
		idUserLabel.pack();
		idUserLabel.setPosition(170f - idUserLabel.getWidth() / 2.0f, 125f);

		int reset = info.getInt("reset");
		if (reset > 0) {
			resetAcLabel.setText("(reset " + reset + " lần)");
		} else {
			resetAcLabel.setText("(chưa reset)");
		}

		ISFSArray array = info.getSFSArray("statistic");

		// One pane per statistic entry. An empty array gives the flip pane no pages.
		Group[] panes = new Group[array.size()];

		for (int i = 0; i < array.size(); i++) {
			ISFSObject inf = array.getSFSObject(i);
			int gameId = inf.getInt("game_id");
			int numberMatchs = inf.getInt("number_matchs");
			int win = inf.getInt("win");
			int lose = inf.getInt("lose");
			int draw = inf.getInt("draw");
			int level = inf.getInt("level");
			int bestHand = inf.getInt("best_hand");
			int levelPercent = inf.getInt("level_percent");
			long moneyChange = inf.getLong("money_change");

			// The ba cây icon is the fallback. An unknown game_id keeps it and shows an empty
			// title.
			Image imgTitle = new Image(new TextureRegionDrawable(loader.assignRegion("icon-bacay")));

			String gameTitle = "";
			switch (gameId) {
			case 0:
				gameTitle = "TÁ LẢ";
				imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-tala")));
				break;
			case 1:
				gameTitle = "TIẾN LÊN MIỀN BẮC";
				imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-tlmn")));
				break;
			case 2:
				gameTitle = "TIẾN LÊN ĐẾM LÁ";
				imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-tldl")));
				break;
			case 3:
				gameTitle = "BA CÂY";
				imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-bacay")));
				break;
			case 4:
				gameTitle = "POKER";
				imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-poker")));
				break;
			case 5:
				gameTitle = "XÌ TỐ";
				imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-xito")));
				break;
			case 6:
				gameTitle = "LIÊNG";
				imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-lieng")));
				break;
			case 7:
				gameTitle = "SÂM";
				imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-sam")));
				break;
			case 8:
				gameTitle = "MẬU BINH";
				imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-maubinh")));
				break;
			case 9:
				gameTitle = "CHẮN";
				imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-chan")));
				break;
			case 10:
				gameTitle = "TIẾN LÊN MIỀN NAM";
				imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-tlmn")));
				break;
			default:
				break;
			}

			Group pane = new Group();
			pane.setWidth(380f);
			pane.setHeight(280f);

			Label gameLabel = new Label(gameTitle, new LabelStyle(
					FontFactory.getIciel20p0(), ColorIdol.colorCobanIdol));
			imgTitle.setSize(110f, 86f);
			imgTitle.setPosition(0, -40);
			pane.addActor(imgTitle);
			gameLabel.setPosition(imgTitle.getX() + imgTitle.getWidth() + 20f,
					imgTitle.getY() + imgTitle.getHeight() / 2f);
			pane.addActor(gameLabel);

			TextureAtlas atlas = parent.getAssetManager().get(
					"data/casino/ui.pack", TextureAtlas.class);
			TextureRegion foreRegion = atlas.findRegion("level_foreground");
			TextureRegion backRegion = atlas.findRegion("level_background");
			foreRegion.flip(false, true);
			backRegion.flip(false, true);

			Image levelImage1 = new Image(backRegion);
			levelImage1.setPosition(20f, 90f);
			Image levelImage2 = new Image(foreRegion);
			levelImage2.setPosition(20f, 90f);
			// The fill bar scales with the percent, so 75 gives 0.75 of the bar width. Values
			// above 100 overrun the background.
			levelImage2.setScaleX((levelPercent * 1f) / 100f);
			pane.addActor(levelImage1);
			pane.addActor(levelImage2);

			LabelStyle styleInfoStatistic = new LabelStyle(
					FontFactory.getFont20(), Color.WHITE);
			Label levelLabel = new Label("Level " + level, styleInfoStatistic);
			levelLabel.setPosition(20f, 60f);
			pane.addActor(levelLabel);

			Label winLabel1 = new Label("Thắng", styleInfoStatistic);
			winLabel1.setPosition(20f, 115f);
			pane.addActor(winLabel1);
			// Integer division truncates the percentage, so 2 wins of 3 shows 66%. The zero check
			// avoids dividing by zero.
			Label winLabel2 = new Label(numberMatchs > 0 ? win + "/"
					+ numberMatchs + "(" + (win * 100/ numberMatchs)
					+ "%)" : "0", styleInfoStatistic);
			// Right-aligns the value at x = 350 using the label's preferred width.
			winLabel2.setPosition(350f - winLabel2.getWidth(), 115f);
			pane.addActor(winLabel2);

			Label drawLabel1 = new Label("Hòa", styleInfoStatistic);
			drawLabel1.setPosition(20f, 145f);
			pane.addActor(drawLabel1);
			Label drawLabel2 = new Label(draw + "", styleInfoStatistic);
			drawLabel2.setPosition(350f - drawLabel2.getWidth(), 145f);
			pane.addActor(drawLabel2);

			Label loseLabel1 = new Label("Thua", styleInfoStatistic);
			loseLabel1.setPosition(20f, 175f);
			pane.addActor(loseLabel1);
			Label loseLabel2 = new Label(lose + "", styleInfoStatistic);
			loseLabel2.setPosition(350f - loseLabel2.getWidth(), 175f);
			pane.addActor(loseLabel2);

			Label bestHandLabel1 = new Label("Thắng nhiều nhất", styleInfoStatistic);
			bestHandLabel1.setPosition(20f, 205f);
			pane.addActor(bestHandLabel1);
			Label bestHandLabel2 = new Label(NumberFormat.getInstance().format(
					bestHand)
					+ Config.SUFFIX_MONEY, styleInfoStatistic);
			bestHandLabel2.setPosition(350f - bestHandLabel2.getWidth(), 205f);
			pane.addActor(bestHandLabel2);

			Label moneyChangeLabel1 = new Label("Lời lỗ", styleInfoStatistic);
			moneyChangeLabel1.setPosition(20f, 235f);
			pane.addActor(moneyChangeLabel1);
			Label moneyChangeLabel2 = new Label(NumberFormat.getInstance()
					.format(moneyChange) + Config.SUFFIX_MONEY, styleInfoStatistic);
			moneyChangeLabel2.setPosition(350f - moneyChangeLabel2.getWidth(),
					235f);
			pane.addActor(moneyChangeLabel2);

			panes[i] = pane;
		}

		flipPane.setPanes(panes);

		// The statistics replace the loading label that showUserInfoBoard showed.
		flipPane.setVisible(true);
		loadingInfoLabel.setVisible(false);
	}

	private void showUserInfoBoard() {
		avatarDownloader.download(Info.URL_AVATAR, avatarInfo);
		nameLabel.setText(Info.USER_NAME);
		// The history button shows only when both payment flags are set.
		if (Config.USE_PAYMENT && Config.PAYMENT_PERMISSION) {
			buttonInfo4.setVisible(true);
			historyLabel.setVisible(true);
		} else {
			buttonInfo4.setVisible(false);
			historyLabel.setVisible(false);
		}
		infoBoard.setVisible(true);
		infoBoard.clearActions();
		infoBoard.addAction(parallel(scaleTo(1f, 1f, 0.4f, Interpolation.swingOut), alpha(1f, 0.6f, Interpolation.fade)));
		// Loading stays visible until setUserInfo arrives and swaps it for the flip pane.
		loadingInfoLabel.setVisible(true);
		flipPane.setVisible(false);
	}

	@Override
	public void resize(float viewportX, float viewportY, float viewportWidth, float viewportHeight) {
		viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		if (coverFlow != null) {
			int width = Gdx.graphics.getWidth();
			// Fills the screen width while keeping the virtual aspect ratio. For example, an
			// 800x480 virtual size at width 1600 gives height 960. y then centres it vertically
			// and goes negative when that height exceeds the screen.
			int height = Math.round(Game.VIRTUAL_HEIGHT * width * 1.0f / Game.VIRTUAL_WIDTH);
			int x = 0;
			int y = (Gdx.graphics.getHeight() - height) / 2;
			coverFlow.setViewport(x, y, width, height);
		}
	}

	private void toast(String toast_) {
		label.setText(toast_);
		label.pack();
		// The toast is centred horizontally on the virtual width at y = 300.
		toast.setPosition((Game.VIRTUAL_WIDTH - label.getWidth()) / 2.0f, 300);
		toast.setOrigin(label.getWidth() / 2.0f, label.getHeight() / 2.0f);
		toast.clearActions();
		// The toast starts invisible, fades in over 0.2 s, then scales to full over 0.2 s and
		// holds 3 s. It snaps to opaque, fades out over 0.3 s, and scaleBy(-1) takes the scale
		// from 1 to 0. Clearing first lets a new toast restart the sequence.
		toast.addAction(sequence(
				alpha(0f),
				alpha(1.0f, 0.2f, Interpolation.fade),
				scaleTo(1.0f, 1.0f, 0.2f, Interpolation.swingOut),
				delay(3.0f), 
				alpha(1f),
				alpha(0f, 0.3f, Interpolation.fade),
				scaleBy(-1.0f, -1.0f)));
	}

    /**
     * This handles the lobby join result. On success it sends lobby.user_info with this device's
     * details, and on failure it quits the app.
     */
    private class SFSJoinRoomListener implements SFSConnector.OnResponseListener {

		@Override
		public void success() {
			Info.RoomName = "The Lobby";
			Info.RoomJoinReal = Info.RoomName;

			ISFSObject params = new SFSObject();
			params.putUtfString("nick_name", Info.USER_NAME);
			params.putUtfString("avatar", Info.URL_AVATAR);
			params.putUtfString("protocol",
					connector.getNetworkProtocol() == 0 ? "tcp" : "udp");
			params.putUtfString("platform",
					Casino.platform + " - "
							+ ((Casino) parent).getPlatformResolver()
									.getDeviceName());
			params.putUtfString("version", "15/10/2015");
			params.putInt("partner_id", 1);
			// Android and any unlisted platform report type 2. iOS reports type 3.
			int type = 2;
			if (Casino.platform == Casino.Platform.Android) {
				type = 2;
			} else if (Casino.platform == Casino.Platform.iOS) {
				type = 3;
			}
			params.putInt("type", type);
			params.putUtfString("package_game", Config.PACKAGE_GAME);
			connector.send("lobby.user_info", params, true);
		}

		@Override
		public void error() {
			toast("Đã có lỗi xảy ra, vui lòng thử lại!");
			// The app exits 3 s after the failure. That is before the toast's fade-out, which
			// starts only after about 3.4 s.
			Timer.schedule(new Task() {
				@Override
				public void run() {
					Gdx.app.exit();
				}
			}, 3.0f);
		}
	}
}
