package com.zalnerex.hd.casino.states;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.FlipPane;
import com.zalnerex.hd.casino.objects.ImageDownloader;
import com.zalnerex.hd.casino.objects.Mail;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.utils.Utils;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.text.NumberFormat;
import java.util.List;

public abstract class GameState extends com.zalnerex.hd.impl.State {

	public enum State {
		Loading,
		Running
	}

	protected SFSConnector connector;
	private Button buttonInfo1, buttonInfo3, buttonInfo4, addFriendButton;
	private TextureRegionDrawable avatarDefault;
	private ImageDownloader avatarDownloader;
	private Label nameLabel, moneyInfoLabel, loadingInfoLabel;
	private Image vipInfoImage;
	protected Button inviteButton;
	private String addFriendID="";
	private List<String> publicContentMails;
	private List<String> privateContentMails;
	private List<Button> publicMails;
	private List<Button> privateMails;
	private Table publicMailContainer;
	private Table privateMailContainer;

	/**
	 * Rebuilds the private mail list from scratch; the three lists and the container are emptied
	 * first, so repeated calls never accumulate stale rows.
	 */
	private void setPrivateMailData(Mail[] privateMail) 
	{
		privateContentMails.clear();
		privateMailContainer.clear();
		privateMails.clear();
		// With no mail, the empty label is shown only while this tab is checked, so filling the
		// other tab's data cannot hide or show it wrongly.
		if (privateMail.length <= 0)
		{
			if (privateMailTab.isChecked())
			{
				emptyMailLabel.setVisible(true);
			}
		}
		else
		{
			if (privateMailTab.isChecked())
				emptyMailLabel.setVisible(false);
			for (int i = 0; i < privateMail.length; i++) 
			{
				privateMails.add(new Button(new TextureRegionDrawable(stateLoader.assignRegion("mail_bar")),	null));
				// buttonID is never reset, so each button name stays unique across rebuilds; the
				// click handler relies on that to find its row.
				final String mailBtName = "button" + buttonID++;
				final int id = privateMail[i].id;
				privateMails.get(i).setName(mailBtName);
				//update read
				if (privateMail[i].isRead)
					privateMails.get(i).getColor().a = 0.5f;
				// The handler looks the row up by name instead of capturing i, so it reads the
				// current lists at click time; button i and content i always come from the same
				// loop pass.
				privateMails.get(i).addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						for (int i = 0; i < privateMails.size(); i++) {
							if (privateMails.get(i).getName().equals(mailBtName)) {
								// Clearing running actions first keeps a previous open animation
								// from fighting the new one.
								mailContent.clearActions();
								mailContent
										.addAction(parallel(
												scaleTo(1.0f, 1.0f,
														0.4f,
														Interpolation.swingOut),
												alpha(1.0f, 0.6f,
														Interpolation.fade)));
								privateMailScroll.setVisible(false);
								publicMailScroll.setVisible(false);
								// Half alpha marks the mail as read, the same look used for mail
								// the server reports as read.
								privateMails.get(i).getColor().a = 0.5f;
								contentMailLabel
										.setText(privateContentMails.get(i));
								// Pack after setText so the label's size matches the new text.
								contentMailLabel.pack();
								//set read mail
								ISFSObject params = new SFSObject();
								params.putInt("id", id);
								// Only private mail reports the read state to the server, using
								// the id captured for this row.
								connector.send("lobby.read_personal_message", params, true);
								break;
							}
						}
					}
				});
				privateMails.get(i).align(Align.left);
				// Titles are cut to 350 pixels of the 20 font; bodies are wrapped at 400 pixels.
				Label title = new Label(checkLengthOfString(privateMail[i].title, FontFactory.getFont20(), 350), new Label.LabelStyle(
						FontFactory.getFont20(), Color.WHITE));
				privateContentMails.add(Utils.alignString(privateMail[i].content, 400, FontFactory.getFont20()));
				title.setAlignment(Align.left);
				title.setPosition(10, 20);
				privateMails.get(i).addActor(title);
				Label genDate = new Label(privateMail[i].genDate, new Label.LabelStyle(
						FontFactory.getFont18(), new Color(1.0f, 1.0f, 1.0f, 0.5f)));
				genDate.setPosition(400, 25);
				privateMails.get(i).addActor(genDate);
				privateMailContainer.add(privateMails.get(i)).padTop(1.0f);
				privateMailContainer.row();
			}
		}
		// Shows the scroll of whichever tab is checked; if neither is, visibility is left as it
		// was.
		if (privateMailTab.isChecked()) {
			privateMailScroll.setVisible(true);
			publicMailScroll.setVisible(false);
		} else if (publicMailTab.isChecked()) {
			privateMailScroll.setVisible(false);
			publicMailScroll.setVisible(true);
		}
	}
	/**
	 * Same rebuild as the private list, but clicks send no read request.
	 */
	private void setPublicMailData(Mail[] publicMail) 
	{
		publicContentMails.clear();
		publicMailContainer.clear();
		publicMails.clear();
		if (publicMail.length <= 0)
		{
			if (publicMailTab.isChecked())
			{
				emptyMailLabel.setVisible(true);
			}
		}
		else
		{
			if (publicMailTab.isChecked())
				emptyMailLabel.setVisible(false);
			for (int i = 0; i < publicMail.length; i++) 
			{
				publicMails.add(new Button(new TextureRegionDrawable(stateLoader.assignRegion("mail_bar")),	null));
				final String mailBtName = "button" + buttonID++;
				publicMails.get(i).setName(mailBtName);
				//update read
				if (publicMail[i].isRead)
					publicMails.get(i).getColor().a = 0.5f;
				publicMails.get(i).addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						for (int i = 0; i < publicMails.size(); i++) {
							if (publicMails.get(i).getName().equals(mailBtName)) {
								mailContent.clearActions();
								mailContent
										.addAction(parallel(
												scaleTo(1.0f, 1.0f,
														0.4f,
														Interpolation.swingOut),
												alpha(1.0f, 0.6f,
														Interpolation.fade)));
								privateMailScroll.setVisible(false);
								publicMailScroll.setVisible(false);
								publicMails.get(i).getColor().a = 0.5f;
								contentMailLabel
										.setText(publicContentMails.get(i));
								contentMailLabel.pack();
								break;
							}
						}
					}
				});
				publicMails.get(i).align(Align.left);
				Label title = new Label(checkLengthOfString(publicMail[i].title, FontFactory.getFont20(), 350), new Label.LabelStyle(
						FontFactory.getFont20(), Color.WHITE));
				publicContentMails.add(Utils.alignString(publicMail[i].content, 400, FontFactory.getFont20()));
				title.setAlignment(Align.left);
				title.setPosition(10, 20);
				publicMails.get(i).addActor(title);
				Label genDate = new Label(publicMail[i].genDate, new Label.LabelStyle(
						FontFactory.getFont18(), new Color(1.0f, 1.0f, 1.0f, 0.5f)));
				genDate.setPosition(400, 22);
				publicMails.get(i).addActor(genDate);
				publicMailContainer.add(publicMails.get(i)).padTop(1.0f);
				publicMailContainer.row();
			}
		}
		//check private mail tab
		if (privateMailTab.isChecked())
		{
			privateMailScroll.setVisible(true);
			publicMailScroll.setVisible(false);
		}
		else if (publicMailTab.isChecked())
		{
			privateMailScroll.setVisible(false);
			publicMailScroll.setVisible(true);
		}
	}

	public void sendUserInfoRequest(String userName) {
		ISFSObject params = new SFSObject();
		params.putUtfString("user_name", userName);
		connector.send("lobby.get_user_statistic", params, true);
	}

	private Table infoBoard;
	private Image avatarInfo;
	private Label resetAcLabel, idUserLabel, mailLabel, historyLabel, topDaiGiaLabel, contentMailLabel, emptyMailLabel;
	private FlipPane flipPane;
	private Table mailContent;
	private Label label;
	
	private int buttonID = 0;
	
	/**
	 * Opens the info board for any user; statistics arrive later through setUserInfo.
	 */
	public void showUserInfoBoard(String userName, String userId, String avatarLink, boolean isVip) 
	{		
		// Resets to the default avatar so a previous user's picture is not shown while the new one
		// downloads.
		avatarInfo.setDrawable(avatarDefault);
		avatarDownloader.download(avatarLink, avatarInfo);
		vipInfoImage.setVisible(isVip);
		addFriendID = userId;
		// For login type 1 the viewer is matched by ID, otherwise by user name.
		if ((Info.LOGIN_TYPE == 1 && userId.equals(Info.ID))
				|| (Info.LOGIN_TYPE != 1 && userName.equals(Info.USER_NAME))) 
		{
			buttonInfo1.setVisible(true);
			buttonInfo3.setVisible(true);
			// The payment button and its label need both flags set.
			if (Config.USE_PAYMENT && Config.PAYMENT_PERMISSION) {
				buttonInfo4.setVisible(true);
				historyLabel.setVisible(true);
			} else {
				buttonInfo4.setVisible(false);
				historyLabel.setVisible(false);
			}
			topDaiGiaLabel.setVisible(true);
			mailLabel.setVisible(true);
			addFriendButton.setVisible(false);
		}
		else 
		{
			buttonInfo1.setVisible(false);
			buttonInfo3.setVisible(false);
			buttonInfo4.setVisible(false);
			topDaiGiaLabel.setVisible(false);
			mailLabel.setVisible(false);
			historyLabel.setVisible(false);
			addFriendButton.setVisible(true);
		}

		nameLabel.setText(userName);
		resetAcLabel.setVisible(false);
		infoBoard.setVisible(true);
		infoBoard.clearActions();
		infoBoard.addAction(parallel(scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut), alpha(
				1.0f, 0.6f, Interpolation.fade)));
		// The marquee is not shown while the alert marquee occupies its place.
		if (!alertMarquee.isVisible())
			marquee.setVisible(true);
		// Statistics are pending: the loading text shows and the flip pane stays hidden until
		// setUserInfo runs.
		loadingInfoLabel.setVisible(true);
		flipPane.setVisible(false);
	}
	
	public void showLockButton(boolean isLock) {
		lockButton.setVisible(isLock);
	}
	public void showInviteButton(boolean isInvite) {
		inviteButton.setVisible(isInvite);
	}

	/**
	 * Fills the board from a statistics reply and builds one flip page per entry in "statistic";
	 * an empty array gives an empty page set.
	 */
	private void setUserInfo(ISFSObject info)
	{
		long money = info.getLong("money");
		moneyInfoLabel.setText(NumberFormat.getInstance().format(money) + Config.SUFFIX_MONEY_SHOW);
		// Pack before positioning so getWidth is current; the label is centred on x = 170, e.g.
		// width 80 puts it at x = 130.
		moneyInfoLabel.pack();
		moneyInfoLabel.setPosition(170 - moneyInfoLabel.getWidth() / 2, 145);
		Info.USER_ID = info.getInt("user_id");
		idUserLabel.setText("(ID: " + Info.USER_ID + ")");
		idUserLabel.pack();
		idUserLabel.setPosition(170 - idUserLabel.getWidth() / 2, 125);
		int reset = info.getInt("reset");
		// A positive count is shown with the number; zero or below shows the other text.
		if (reset > 0)
			resetAcLabel.setText("(reset " + reset + " l\u1ea7n)");
		else
			resetAcLabel.setText("(ch\u01b0a reset)");
		ISFSArray array = info.getSFSArray("statistic");
		Group[] panes = new Group[array.size()];
		for (int i = 0; i < array.size(); i++)
		{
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
			// Defaults to the bacay icon, so an unknown game_id keeps that icon with an empty
			// title.
			Image imgTitle = new Image(new TextureRegionDrawable(stateLoader.assignRegion("icon-bacay")));
			String gameTitle = "";
			switch (gameId) {
				case 0:
					gameTitle = "T\u00c1 L\u1ea2";
					imgTitle.setDrawable(new TextureRegionDrawable(stateLoader.assignRegion("icon-tala")));
					break;
				case 1:
					gameTitle = "TI\u1ebeN L\u00caN MI\u1ec0N B\u1eaeC";
					imgTitle.setDrawable(new TextureRegionDrawable(stateLoader.assignRegion("icon-tlmn")));
					break;
				case 2:
					gameTitle = "TI\u1ebeN L\u00caN \u0110\u1ebeM L\u00c1";
					imgTitle.setDrawable(new TextureRegionDrawable(stateLoader.assignRegion("icon-tldl")));
					break;
				case 3:
					gameTitle = "BA C\u00c2Y";
					imgTitle.setDrawable(new TextureRegionDrawable(stateLoader.assignRegion("icon-bacay")));
					break;
				case 4:
					gameTitle = "POKER";
					imgTitle.setDrawable(new TextureRegionDrawable(stateLoader.assignRegion("icon-poker")));
					break;
				case 5:
					gameTitle = "X\u00cc T\u1ed0";
					imgTitle.setDrawable(new TextureRegionDrawable(stateLoader.assignRegion("icon-xito")));
					break;
				case 6:
					gameTitle = "LI\u00caNG";
					imgTitle.setDrawable(new TextureRegionDrawable(stateLoader.assignRegion("icon-lieng")));
					break;
				case 7:
					gameTitle = "S\u00c2M";
					imgTitle.setDrawable(new TextureRegionDrawable(stateLoader.assignRegion("icon-sam")));
					break;
				case 8:
					gameTitle = "M\u1eacU BINH";
					imgTitle.setDrawable(new TextureRegionDrawable(stateLoader.assignRegion("icon-maubinh")));
					break;
				case 9:
					gameTitle = "CH\u1eaeN";
					imgTitle.setDrawable(new TextureRegionDrawable(stateLoader.assignRegion("icon-chan")));
					break;
				case 10:
					gameTitle = "TI\u1ebeN L\u00caN MI\u1ec0N NAM";
					// Shares the icon of case 1.
					imgTitle.setDrawable(new TextureRegionDrawable(stateLoader.assignRegion("icon-tlmn")));
					break;
				default:
					break;
			}
			Group pane = new Group();
			pane.setWidth(380);
			pane.setHeight(280);
			Label gameLabel = new Label(gameTitle, new Label.LabelStyle(
					FontFactory.getIciel20p0(), ColorIdol.colorCobanIdol));
			imgTitle.setSize(110, 86);
			imgTitle.setPosition(0, -40);
			pane.addActor(imgTitle);
			// Placed right of the icon at mid-height: x = 0 + 110 + 20 = 130, y = -40 + 86 / 2 =
			// 3.
			gameLabel.setPosition(imgTitle.getX() + imgTitle.getWidth() + 20,
					imgTitle.getY() + imgTitle.getHeight() / 2);
			pane.addActor(gameLabel);
			// level bar, flipped for the y-down stage; copies keep the shared atlas regions untouched
			TextureAtlas atlas = parent.getAssetManager().get("data/casino/ui.pack", TextureAtlas.class);
			TextureRegion foreRegion = new TextureRegion(atlas.findRegion("level_foreground"));
			TextureRegion backRegion = new TextureRegion(atlas.findRegion("level_background"));
			foreRegion.flip(false, true);
			backRegion.flip(false, true);
			Image levelImage1 = new Image(backRegion);
			levelImage1.setPosition(20, 90);
			Image levelImage2 = new Image(foreRegion);
			levelImage2.setPosition(20, 90);
			// The foreground is scaled by the percent over the background, e.g. 45 gives scale
			// 0.45.
			levelImage2.setScaleX(levelPercent * 1.0f / 100.0f);
			pane.addActor(levelImage1);
			pane.addActor(levelImage2);
			Label.LabelStyle styleInfoStatistic = new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE);
			Label levelLabel = new Label("Level " + level, styleInfoStatistic);
			levelLabel.setPosition(20, 60);
			pane.addActor(levelLabel);
			Label winLabel1 = new Label("Th\u1eafng", styleInfoStatistic);
			winLabel1.setPosition(20, 115);
			pane.addActor(winLabel1);
			// Guarded so zero matches does not divide by zero; the integer division truncates,
			// e.g. 7 wins of 9 shows 77%.
			Label winLabel2 = new Label(numberMatchs > 0
					? win + "/" + numberMatchs + "(" + (win * 100 / numberMatchs) + "%)" : "0", styleInfoStatistic);
			// Values are right-aligned so they end at x = 350.
			winLabel2.setPosition(350 - winLabel2.getWidth(), 115);
			pane.addActor(winLabel2);
			Label drawLabel1 = new Label("H\u00f2a", styleInfoStatistic);
			drawLabel1.setPosition(20, 145);
			pane.addActor(drawLabel1);
			Label drawLabel2 = new Label("" + draw, styleInfoStatistic);
			drawLabel2.setPosition(350 - drawLabel2.getWidth(), 145);
			pane.addActor(drawLabel2);
			Label loseLabel1 = new Label("Thua", styleInfoStatistic);
			loseLabel1.setPosition(20, 175);
			pane.addActor(loseLabel1);
			Label loseLabel2 = new Label("" + lose, styleInfoStatistic);
			loseLabel2.setPosition(350 - loseLabel2.getWidth(), 175);
			pane.addActor(loseLabel2);
			Label bestHandLabel1 = new Label("Th\u1eafng nhi\u1ec1u nh\u1ea5t", styleInfoStatistic);
			bestHandLabel1.setPosition(20, 205);
			pane.addActor(bestHandLabel1);
			Label bestHandLabel2 = new Label(NumberFormat.getInstance().format(bestHand) + Config.SUFFIX_MONEY,
					styleInfoStatistic);
			bestHandLabel2.setPosition(350 - bestHandLabel2.getWidth(), 205);
			pane.addActor(bestHandLabel2);
			Label moneyChangeLabel1 = new Label("L\u1eddi l\u1ed7", styleInfoStatistic);
			moneyChangeLabel1.setPosition(20, 235);
			pane.addActor(moneyChangeLabel1);
			Label moneyChangeLabel2 = new Label(NumberFormat.getInstance().format(moneyChange) + Config.SUFFIX_MONEY,
					styleInfoStatistic);
			moneyChangeLabel2.setPosition(350 - moneyChangeLabel2.getWidth(), 235);
			pane.addActor(moneyChangeLabel2);
			panes[i] = pane;
		}
		// The pane set is replaced only after every page is built, and then loading gives way to
		// the pages.
		flipPane.setPanes(panes);
		flipPane.setVisible(true);
		loadingInfoLabel.setVisible(false);
	}

	private StateLoader stateLoader;
	private StretchImage marquee, alertMarquee;
	private TextButton publicMailTab, privateMailTab;
	private ScrollPane privateMailScroll, publicMailScroll;
	protected Button lockButton;
}
