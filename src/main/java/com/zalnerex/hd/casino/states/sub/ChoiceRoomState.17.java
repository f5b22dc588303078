package com.zalnerex.hd.casino.states.sub;

import static com.badlogic.gdx.math.Interpolation.fade;
import static com.badlogic.gdx.math.Interpolation.swingOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Constants;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.FlipPane;
import com.zalnerex.hd.casino.objects.ImageDownloader;
import com.zalnerex.hd.casino.objects.Mail;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.utils.Utils;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.text.NumberFormat;
import java.util.List;

public class ChoiceRoomState extends ChoiceState {

	private Label moneyInfoLabel;
	private Label idUserLabel;
	private Label resetAcLabel;
	private Label historyLabel;

	private Label emptyMailLabel;

	private List<Button> publicMails;
	private List<Button> privateMails;

	private Table publicMailContainer;
	private Table privateMailContainer;

	private int buttonID;

	private TextButton publicMailTab;
	private TextButton privateMailTab;

	private Table mailContent;
	private ScrollPane publicMailScroll;
	private ScrollPane privateMailScroll;

	private List<String> publicContentMails;
	private List<String> privateContentMails;

	private Label contentMailLabel;

	private Image adImage;
	private BitmapFont font18;
	private Label nameLabel;

	private Image avatarInfo;
	private ImageDownloader avatarDownloader;
	private Button buttonInfo4;

	private FlipPane flipPane;
	private Label loadingInfoLabel;
	private Table infoBoard;

	private String adString = "";
	private float adTime;
	private float adPosX, adPosY;
	private float adWaitingTime;

	private void setPublicMailData(Mail[] mails) {

		// All three lists are cleared together so button indices and body-text indices stay
		// aligned.
		publicContentMails.clear();
		publicMailContainer.clear();
		publicMails.clear();

		if (mails.length > 0) {

			// The empty-mail label is only touched when this tab is showing, so loading the other
			// tab's data never changes it.
			if (publicMailTab.isChecked()) {
				emptyMailLabel.setVisible(false);
			}

			for (int i = 0; i < mails.length; i++) {

				publicMails.add(new Button(
						new TextureRegionDrawable(loader.assignRegion("mail_bar")), null));

				// buttonID is never reset, so names stay unique across reloads and across both
				// tabs.
				final String mailBtName = "button" + buttonID++;

				publicMails.get(i).setName(mailBtName);

				if (mails[i].isRead) {
					// Half alpha marks a mail as read; clicking a mail applies the same dimming.
					publicMails.get(i).getColor().a = 0.5f;
				}

				publicMails.get(i).addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// The loop index cannot be captured here, so the clicked button is found
						// by its unique name; that index also selects the matching body text,
						// because buttons and bodies are appended in the same order.
						for (int i = 0; i < publicMails.size(); i++) {
							if (publicMails.get(i).getName().equals(mailBtName)) {
								mailContent.clearActions();
								mailContent.addAction(parallel(
										scaleTo(1f, 1f, 0.4f, swingOut),
										alpha(1f, 0.6f, fade)));
								privateMailScroll.setVisible(false);
								publicMailScroll.setVisible(false);
								publicMails.get(i).getColor().a = 0.5f;
								contentMailLabel.setText(publicContentMails
										.get(i));
								contentMailLabel.pack();
								break;
							}
						}
					}
				});

				// left alignment
				publicMails.get(i).align(8);

				// Titles are cut to 350 px with an ellipsis, and bodies are wrapped at 400 px.
				Label mailContent = new Label(checkLengthOfString(
						mails[i].title, font18, 350), new Label.LabelStyle(
						font18, Color.WHITE));
				publicContentMails.add(Utils.alignString(mails[i].content,
						400, font18));
				// 8 is the same left-align value used for the button.
				mailContent.setAlignment(8);
				mailContent.setPosition(10, 20);
				publicMails.get(i).addActor(mailContent);

				Label genDateLabel = new Label(
						mails[i].genDate,
						new Label.LabelStyle(FontFactory.getFont18(),
								new Color(1f, 1f, 1f, 0.5f)));
				genDateLabel.setPosition(400, 22);
				publicMails.get(i).addActor(genDateLabel);

				publicMailContainer.add(publicMails.get(i)).padTop(1);
				publicMailContainer.row();

			}
		} else {
			if (publicMailTab.isChecked()) {
				emptyMailLabel.setVisible(true);
			}
		}

		// If neither tab is checked, scroll visibility is left as it is.
		if (privateMailTab.isChecked()) {
			privateMailScroll.setVisible(true);
			publicMailScroll.setVisible(false);
		} else if (publicMailTab.isChecked()) {
			privateMailScroll.setVisible(false);
			publicMailScroll.setVisible(true);
		}
	}

	private void setPrivateMailData(Mail[] mails) {

		privateContentMails.clear();
		privateMailContainer.clear();
		privateMails.clear();

		if (mails.length > 0) {

			if (privateMailTab.isChecked()) {
				emptyMailLabel.setVisible(false);
			}

			for (int i = 0; i < mails.length; i++) {

				privateMails.add(new Button(
						new TextureRegionDrawable(loader.assignRegion("mail_bar")), null));

				final String mailBtName = "button" + buttonID++;

				final int id = mails[i].id;

				privateMails.get(i).setName(mailBtName);

				if (mails[i].isRead) {
					privateMails.get(i).getColor().a = 0.5f;
				}

				privateMails.get(i).addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						for (int i = 0; i < privateMails.size(); i++) {
							if (privateMails.get(i).getName().equals(mailBtName)) {
								mailContent.clearActions();
								mailContent.addAction(parallel(
										scaleTo(1f, 1f, 0.4f, swingOut),
										alpha(1f, 0.6f, fade)));
								privateMailScroll.setVisible(false);
								publicMailScroll.setVisible(false);
								privateMails.get(i).getColor().a = 0.5f;
								contentMailLabel.setText(privateContentMails
										.get(i));
								contentMailLabel.pack();
								ISFSObject params = new SFSObject();
								params.putInt("id", id);
								// Only private mail sends a read notice, using the id captured
								// when the button was built.
								connector.send("lobby.read_personal_message",
										params, true);
								break;
							}
						}
					}
				});

				// left alignment
				privateMails.get(i).align(8);

				Label mailContent = new Label(checkLengthOfString(
						mails[i].title, font18, 350), new Label.LabelStyle(
						font18, Color.WHITE));
				privateContentMails.add(Utils.alignString(mails[i].content,
						400, font18));
				mailContent.setAlignment(8);
				mailContent.setPosition(10, 20);
				privateMails.get(i).addActor(mailContent);

				Label genDateLabel = new Label(
						mails[i].genDate,
						new Label.LabelStyle(FontFactory.getFont18(),
								new Color(1f, 1f, 1f, 0.5f)));
				genDateLabel.setPosition(400, 25);
				privateMails.get(i).addActor(genDateLabel);

				privateMailContainer.add(privateMails.get(i)).padTop(1);
				privateMailContainer.row();

			}
		} else {
			if (privateMailTab.isChecked()) {
				emptyMailLabel.setVisible(true);
			}
		}

		if (privateMailTab.isChecked()) {
			privateMailScroll.setVisible(true);
			publicMailScroll.setVisible(false);
		} else if (publicMailTab.isChecked()) {
			privateMailScroll.setVisible(false);
			publicMailScroll.setVisible(true);
		}
	}

	// check money
	private String checkDisplayMoney(long money) {
		String result;
		if (money >= 1000) {
			double temp = money;
			String unit = null;
			// Each pass divides by 1000 and steps the unit K, M, B; for example 1,250 gives 1.25
			// and "K", and 2,500,000 gives 2.5 and "M".
			do {
				temp /= 1000;
				if (unit == null) {
					unit = "K";
				} else if (unit.equals("K")) {
					unit = "M";
				} else if (unit.equals("M")) {
					unit = "B";
				}
			} while (temp >= 1000);
			result = String.format("%.2f", temp);
			// A trailing "00" drops three characters, the separator and both zeros, so "2.00"
			// becomes "2"; a single trailing zero is trimmed, so "2.50" becomes "2.5".
			if (result.endsWith("00")) {
				result = result.substring(0, result.length() - 3);
			} else if (result.endsWith("0")) {
				result = result.substring(0, result.length() - 1);
			}
			result += unit;
		} else {
			result = Long.toString(money);
		}
		return result;
	}

	private void autoJoin(ISFSObject info) {
		ISFSArray listRooms = info.getSFSArray("list_room_infos");
		String groupName = null;
		// The first room listed with fewer than 20 users is joined; if none qualifies, GroupRoom
		// is set to null before the state changes.
		for (int i = 0; i < listRooms.size(); i++) {
			ISFSObject resObj = listRooms.getSFSObject(i);
			int number = resObj.getInt("number_user_in_room");
			if (number < 20) {
				groupName = resObj.getUtfString("room_name");
				break;
			}
		}
		Info.GroupRoom = groupName;
		parent.changeState("ChoiceTableState");
	}

	// set info
	private void setUserInfo(ISFSObject o) {
		long money = o.getLong("money");
		// NumberFormat.getInstance() groups digits in the default locale.
		moneyInfoLabel.setText(
				NumberFormat.getInstance().format(money)
						+ Config.SUFFIX_MONEY_SHOW);
		moneyInfoLabel.pack();
		// Centres the label on x = 170; a 100 px wide label starts at 120.
		moneyInfoLabel.setPosition(170 - moneyInfoLabel.getWidth() / 2f, 145);
		Info.USER_ID = o.getInt("user_id");

		idUserLabel.setText("(ID: " + Info.USER_ID + ")");
		idUserLabel.pack();
		idUserLabel.setPosition(170 - idUserLabel.getWidth() / 2f, 125);

		int reset = o.getInt("reset");
		if (reset > 0) {
			resetAcLabel.setText("(reset " + reset + " lần)");
		} else {
			resetAcLabel.setText("(chưa reset)");
		}

		ISFSArray array = o.getSFSArray("statistic");

		// One flip pane per statistic entry, in the order the server sends them.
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

			// For an unknown game_id this icon is kept and the title stays empty.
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
			pane.setWidth(380);
			pane.setHeight(280);
			
			Label gameLabel = new Label(gameTitle, new Label.LabelStyle(FontFactory.getIciel20p0(), ColorIdol.colorCobanIdol));
			
			imgTitle.setSize(110, 86);
			imgTitle.setPosition(0, -40);
			pane.addActor(imgTitle);
			
			gameLabel.setPosition(imgTitle.getX() + imgTitle.getWidth() + 20, imgTitle.getY() + imgTitle.getHeight() / 2);
			pane.addActor(gameLabel);

			TextureAtlas atlas = parent.getAssetManager().get("data/casino/ui.pack", TextureAtlas.class);
			TextureRegion foreRegion = atlas.findRegion("level_foreground");
			TextureRegion backRegion = atlas.findRegion("level_background");
			foreRegion.flip(false, true);
			backRegion.flip(false, true);
			
			Image levelImage1 = new Image(backRegion);
			levelImage1.setPosition(20, 90);
			
			Image levelImage2 = new Image(foreRegion);
			levelImage2.setPosition(20, 90);
			// The foreground bar is drawn over the background at the same spot and scaled by
			// percent; 45 gives a scale of 0.45.
			levelImage2.setScaleX(levelPercent * 1.0f / 100);
			
			pane.addActor(levelImage1);
			pane.addActor(levelImage2);
			
			Label levelLabel = new Label("Level " + level, new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			levelLabel.setPosition(20, 60);
			pane.addActor(levelLabel);
			
			Label winLabel1 = new Label("Thắng", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			winLabel1.setPosition(20, 115);
			pane.addActor(winLabel1);
			
			// The win rate uses integer division, so 7 wins in 9 matches shows 77%; zero matches
			// shows "0" to avoid dividing by zero.
			Label winLabel2 = new Label(numberMatchs > 0 ? win + "/" + numberMatchs + "(" + (win * 100 / numberMatchs) + "%)" : "0", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			// Each value is right-aligned to x = 350 using the label's initial preferred width.
			winLabel2.setPosition(350 - winLabel2.getWidth(), 115);
			pane.addActor(winLabel2);
			
			Label drawLabel1 = new Label("Hòa", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			drawLabel1.setPosition(20, 145);
			pane.addActor(drawLabel1);
			
			Label drawLabel2 = new Label(draw + "", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			drawLabel2.setPosition(350 - drawLabel2.getWidth(), 145);
			pane.addActor(drawLabel2);
			
			Label loseLabel1 = new Label("Thua", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			loseLabel1.setPosition(20, 175);
			pane.addActor(loseLabel1);
			
			Label loseLabel2 = new Label(lose + "", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			loseLabel2.setPosition(350 - loseLabel2.getWidth(), 175);
			pane.addActor(loseLabel2);
			
			Label bestHandLabel1 = new Label("Thắng nhiều nhất", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			bestHandLabel1.setPosition(20, 205);
			pane.addActor(bestHandLabel1);
			
			Label bestHandLabel2 = new Label(NumberFormat.getInstance().format(bestHand) + Config.SUFFIX_MONEY, new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			bestHandLabel2.setPosition(350 - bestHandLabel2.getWidth(), 205);
			pane.addActor(bestHandLabel2);
			
			Label moneyChangeLabel1 = new Label("Lời lỗ", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			moneyChangeLabel1.setPosition(20, 235);
			pane.addActor(moneyChangeLabel1);
			
			Label moneyChangeLabel2 = new Label(NumberFormat.getInstance().format(moneyChange) + Config.SUFFIX_MONEY, new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			moneyChangeLabel2.setPosition(350 - moneyChangeLabel2.getWidth(), 235);
			pane.addActor(moneyChangeLabel2);

			panes[i] = pane;
		}

		// The panes replace the loading label that showUserInfoBoard shows.
		flipPane.setPanes(panes);
		flipPane.setVisible(true);
		loadingInfoLabel.setVisible(false);
	}

	private void showUserInfoBoard() {
		avatarDownloader.download(Info.URL_AVATAR, avatarInfo);
		nameLabel.setText(Info.USER_NAME);
		// The history button and label need both payment flags.
		if (Config.USE_PAYMENT && Config.PAYMENT_PERMISSION) {
			buttonInfo4.setVisible(true);
			historyLabel.setVisible(true);
		} else {
			buttonInfo4.setVisible(false);
			historyLabel.setVisible(false);
		}
		infoBoard.clearActions();
		infoBoard.addAction(parallel(scaleTo(1, 1, 0.4f, Interpolation.swingOut), alpha(1, 0.6f, Interpolation.fade)));
		// Loading stays visible and the pane stays hidden until setUserInfo delivers statistics.
		loadingInfoLabel.setVisible(true);
		flipPane.setVisible(false);
	}

	// draw advertisement
	private void drawAdvertisement(SpriteBatch batch) {
		BitmapFont.TextBounds textBound = font18.getBounds(adString);
		
		adPosX = adImage.getX() + 5;
		adPosY = adImage.getY() + (adImage.getHeight() - textBound.height) / 2 - 2;

		if (adTime >= 0) {
			// The text scrolls left at ADVERTISEMENT_SPEED per unit of adTime; once it has moved
			// one text width plus an 80 px gap, scrolling stops by setting adTime to -1 and
			// resetting the wait time.
			if (Constants.ADVERTISEMENT_SPEED * adTime > (textBound.width + 80)) {
				adPosX -= (textBound.width + 80);
				adTime = -1;
				adWaitingTime = 0;
			} else {
				adPosX -= Constants.ADVERTISEMENT_SPEED * adTime;
			}
		}

		// Flushing before the scissor is pushed keeps earlier batched sprites from being clipped;
		// the flush before the pop makes sure the text is clipped.
		batch.flush();

		Rectangle scissor = new Rectangle();

		// The clip area is the advert image inset by 5 px on the left and on the right.
		Rectangle bound = new Rectangle(
				adImage.getX() + 5,
				adImage.getY(),
				adImage.getWidth() - 10,
				adImage.getHeight());
		ScissorStack.calculateScissors(parent.getCamera(),
				parent.getViewPort().x, parent.getViewPort().y,
				parent.getViewPort().width,
				parent.getViewPort().height,
				batch.getTransformMatrix(), bound, scissor);
		ScissorStack.pushScissors(scissor);

		font18.setColor(Color.WHITE);
		font18.draw(batch, adString, adPosX, adPosY);
		// A second copy trails by width + 80, so when the first has fully scrolled out, the second
		// sits exactly where the first began.
		font18.draw(batch, adString, adPosX + textBound.width + 80, adPosY);
		batch.flush();
		ScissorStack.popScissors();
	}

	private String checkLengthOfString(String userName, BitmapFont font, float width) {
		char[] ch = userName.toCharArray();
		String result = "";
		String temp = "";
		float off = font.getBounds("...").width;
		// The prefix grows one character at a time and stops once it is wider than the limit minus
		// the width of "..."; for example, if "..." measures 15 px and the limit is 350, up to 335
		// px of text is kept.
		for (int i = 0; i < ch.length; i++) {
			temp += ch[i];
			BitmapFont.TextBounds bound = font.getBounds(temp);
			if (bound.width > width - off) {
				break;
			}
			result += ch[i];
		}
		// The ellipsis is appended only when the text was cut; an empty name returns "".
		if (result.length() != userName.length()) {
			result += "...";
		}
		return result;
	}

}
