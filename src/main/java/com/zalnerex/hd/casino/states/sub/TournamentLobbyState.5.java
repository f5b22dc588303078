package com.zalnerex.hd.casino.states.sub;

import static com.badlogic.gdx.math.Interpolation.fade;
import static com.badlogic.gdx.math.Interpolation.swingIn;
import static com.badlogic.gdx.math.Interpolation.swingOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Documents;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.CreditCardItem;
import com.zalnerex.hd.casino.objects.ImageDownloader;
import com.zalnerex.hd.casino.objects.Mail;
import com.zalnerex.hd.casino.objects.PopupMessage;
import com.zalnerex.hd.casino.objects.Present;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.Sms;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.objects.TextArea;
import com.zalnerex.hd.casino.objects.TopItem;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.coverflow.CoverFlow;
import com.zalnerex.hd.coverflow.CoverFlowItem;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.zalnerex.hd.impl.Telephone;
import com.zalnerex.hd.utils.Utils;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Lobby screen state. It turns named server responses into updates of the shared Info and Config
 * values and of the lobby widgets.
 */
public class TournamentLobbyState extends ManualState {
	private CoverFlow coverFlow;
	private CoverFlowItem sam, xito, tlmn, lieng, maubinh, tldl, bacay, tala,
			poker;

	ButtonGroup<TextButton> buttonTabNotify;
	TextButton notifyLink;
	Label notifyContent;
	private List<Button> friendMails; private List<String> friendContentMails;
	private List<Button> allFriends;
	private List<Button> allSmsButton;
	private int friendMailID;

	private Image avatar, vipImage, vipInfoImage, newMailImage;
	private float dialogWidth, dialogHeight, iconGameWidth, iconGameHeight;
	private Button okButton, okUpdateButton, yesUpdateButton,
			cancelUpdateButton, coinButton, exchangeGiftButton,
			inviteFbButton, likeFbButton, shareFbButton, rateButton,
			downloadButton;
	private Image adImage;
	private StretchImage marquee, alertMarquee;
	private Table infoBoard, itemHisContainer, friendsDetail,
			alertBoard, updateBoard, topRichBoard, topResetBoard, creditCardTable,
			changePassBoard, settingBoard, helpBoard, registerPhonenubmerBoard,
			registerNameGameBoard, toast, newMail, exchangeRateContainer;
	Table notifyButtonContainer;
	private Table mailBoard, mailContent, friendsBoard, friendsContact,
			friendsInbox, friendMailEditor, friendsMailContainer,
			friendsMailContent, scratchCardHisContainer,
			topResetContainer, topRichContainer, coinTransferMainCointainer,
			friendsContainer;
	private TextureRegion background;
	private Label moneyLabel, usernameLabel, loadingLabel, alertLabel,
			updateLabel, topResetLoadingLabel, topRichLoadingLabel,
			foreRestartAlertLabel, label, loadingItemsLabel, coinTransferLoadingLabel,
			coinTransferHelpLabel, newMailLabel, mailLoadingLabel, loadFriendLabel, loadFriendMessageLabel,
			friendName;
	private TextureRegionDrawable onlineImage, offlineImage,
			avatarDefault;
	private String adString = "", avatarUrl = "", updateUrl = "", friendID = "";
	private ImageDownloader avatarDownloader;
	private ScrollPane friendsMailScroll;
	private Label friendsMailLabel;
	private TextureRegion exRow1, exRow2;
	private TextArea friendMessageArea;

	// Top Rich
	private ScrollPane topRichScroll, topResetScroll;
	private Telephone telephone;
	private TextButton friendsContactTab;
	private boolean loadTopRich = false, loadTopReset = false, isShowCoinTransfer = false;

	private List<Present> presents;
	private Vector<PopupMessage> popupQueues;
	private BitmapFont font15, font20, font30;
	private List<Image> friendAvatars;

	private StateLoader loader;

	/**
	 * Handles one server response, picked by its cmd name. Names with no branch are ignored. Most
	 * branches write shared static state (Info.MONEY, Info.VIP, Config flags) before touching
	 * widgets, so an exception in a later step leaves that state updated while the screen still
	 * shows old values.
	 */
	private void onUpdateResponseQueue(String cmd, ISFSObject _data) {
		if (cmd.equals("user_info")) {
			loadingLabel.setVisible(false);
			Info.USER_NAME = _data.getUtfString("nick_name");
			Info.URL_AVATAR = _data.getUtfString("avatar");
			Info.MONEY = _data.getLong("money");
			Info.VIP = _data.getInt("is_vip") == 1;
			Info.PHONE = _data.getUtfString("phone");
			// Payment permission from Server
			if (Casino.platform == Casino.Platform.Android
					&& _data.containsKey("open_money")) {
				Config.USE_PAYMENT = (_data.getInt("open_money") == 1);
			}
			Config.USE_REFCODE = _data.getBool("is_refcode");
			if (Casino.platform == Casino.Platform.iOS
					&& _data.containsKey("app_store_open")) {
				Config.USE_PAYMENT = (_data.getInt("app_store_open") == 1);
			}
			if (Config.USE_PAYMENT && Config.PAYMENT_PERMISSION) {
				exchangeGiftButton.setVisible(true);
				coinButton.setVisible(true);
			} else {
				exchangeGiftButton.setVisible(false);
				coinButton.setVisible(false);
			}

			usernameLabel.setText(checkLengthOfString(Info.USER_NAME, FontFactory.getFont20(), 120));

			vipImage.setVisible(Info.VIP);
			vipInfoImage.setVisible(Info.VIP);

			// Type of card
			String type = _data.getUtfString("card_types");
			String money = _data.getUtfString("card_value");

			// The two lists are paired by index. If they differ in length, the extra entries are
			// ignored, because the row count is the smaller of the two lengths.
			Info.cardType = type.split(",");
			Info.cardMoney = money.split(",");

			if (Config.USE_PAYMENT && Config.PAYMENT_PERMISSION) {
				exchangeRateContainer.clear();
				Info.exchangeRowTable.clear();

				int size = Math.min(Info.cardType.length, Info.cardMoney.length);
				LabelStyle style = new LabelStyle(FontFactory.getFont20(),
						Color.WHITE);
				// Rows are built from the last index down, so the table lists them in reverse of
				// server order. Stripe parity follows the server index, so the colours still
				// alternate. An entry that is not a plain integer makes Integer.valueOf throw,
				// which ends the handler before the avatar and money label are updated.
				for (int i = size - 1; i >= 0; i--) {
					Group row = new Group();
					Image backRow = null;
					if (i % 2 == 0)
						backRow = new Image(exRow1);
					else
						backRow = new Image(exRow2);
					row.setSize(backRow.getWidth(), backRow.getHeight());
					row.addActor(backRow);

					Label t1 = new Label(NumberFormat.getInstance().format(
							Integer.valueOf(Info.cardType[i]))
							+ "VNĐ", style);
					t1.setPosition(120, (backRow.getHeight() - t1.getHeight()) / 2f);
					row.addActor(t1);

					Label t2 = new Label(NumberFormat.getInstance().format(
							Integer.valueOf(Info.cardMoney[i]))
							+ Config.SUFFIX_MONEY, style);
					t2.setPosition(460, (backRow.getHeight() - t2.getHeight()) / 2f);
					row.addActor(t2);

					Info.exchangeRowTable.add(row);

					exchangeRateContainer.add(row).size(backRow.getWidth(),
							backRow.getHeight());
					exchangeRateContainer.row();
				}
			}

			// Remembers which avatar URL is currently shown. The download itself is driven by
			// Info.URL_AVATAR.
			avatarUrl = new String(Info.URL_AVATAR);
			avatarDownloader.download(Info.URL_AVATAR, avatar);

			moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY));
			moneyLabel.setAlignment(Align.left);
		} else if (cmd.equals("game_view")) {
			// Each known game id maps to one cover-flow item, placed at the centre plus i * 0.28
			// of the virtual width. For example, the item at list position 2 sits 0.56 widths
			// right of centre. An id with no case gets no item, but it still counts toward the
			// size passed to init and still uses up its position slot.
			List<Integer> gameID = (List<Integer>) _data.getIntArray("game");
			
			Info.ACTIVE_GAMES.clear();
			Info.ACTIVE_GAMES.addAll(gameID);
			// The flow opens on the position of game id 2. If that id is not in the list it opens
			// on position 0, and if it appears twice the later position wins.
			int initPos = 0;
			coverFlow.init(gameID.size());
			int offsetYPos = 50;
			for (int i = 0; i < gameID.size(); i++) {
				switch (gameID.get(i)) {
				case 0:
					tala.setPosition(((Game.VIRTUAL_WIDTH - iconGameWidth) / 2)
							+ i * 0.28f * Game.VIRTUAL_WIDTH,
							((Game.VIRTUAL_HEIGHT - iconGameHeight) / 2)
									+ offsetYPos);
					coverFlow.addItem(tala);
					break;
				case 2:
					initPos = i;
					tldl.setPosition(((Game.VIRTUAL_WIDTH - iconGameWidth) / 2)
							+ i * 0.28f * Game.VIRTUAL_WIDTH,
							((Game.VIRTUAL_HEIGHT - iconGameHeight) / 2)
									+ offsetYPos);
					coverFlow.addItem(tldl);
					break;
				case 3:
					bacay.setPosition(((Game.VIRTUAL_WIDTH - iconGameWidth) / 2)
							+ i * 0.28f * Game.VIRTUAL_WIDTH,
							((Game.VIRTUAL_HEIGHT - iconGameHeight) / 2)
									+ offsetYPos);
					coverFlow.addItem(bacay);
					break;
				case 4:
					poker.setPosition(((Game.VIRTUAL_WIDTH - iconGameWidth) / 2)
							+ i * 0.28f * Game.VIRTUAL_WIDTH,
							((Game.VIRTUAL_HEIGHT - iconGameHeight) / 2)
									+ offsetYPos);
					coverFlow.addItem(poker);
					break;
				case 5:
					xito.setPosition(((Game.VIRTUAL_WIDTH - iconGameWidth) / 2)
							+ i * 0.28f * Game.VIRTUAL_WIDTH,
							((Game.VIRTUAL_HEIGHT - iconGameHeight) / 2)
									+ offsetYPos);
					coverFlow.addItem(xito);
					break;
				case 6:
					lieng.setPosition(((Game.VIRTUAL_WIDTH - iconGameWidth) / 2)
							+ i * 0.28f * Game.VIRTUAL_WIDTH,
							((Game.VIRTUAL_HEIGHT - iconGameHeight) / 2)
									+ offsetYPos);
					coverFlow.addItem(lieng);
					break;
				case 7:
					sam.setPosition(((Game.VIRTUAL_WIDTH - iconGameWidth) / 2)
							+ i * 0.28f * Game.VIRTUAL_WIDTH,
							((Game.VIRTUAL_HEIGHT - iconGameHeight) / 2)
									+ offsetYPos);
					coverFlow.addItem(sam);
					break;
				case 8:
					maubinh.setPosition(((Game.VIRTUAL_WIDTH - iconGameWidth) / 2)
							+ i * 0.28f * Game.VIRTUAL_WIDTH,
							((Game.VIRTUAL_HEIGHT - iconGameHeight) / 2)
									+ offsetYPos);
					coverFlow.addItem(maubinh);
					break;
				case 10:
					tlmn.setPosition(((Game.VIRTUAL_WIDTH - iconGameWidth) / 2)
							+ i * 0.28f * Game.VIRTUAL_WIDTH,
							((Game.VIRTUAL_HEIGHT - iconGameHeight) / 2)
									+ offsetYPos);
					coverFlow.addItem(tlmn);
					break;
				}
			}
			coverFlow.setCenterIndex(initPos);
			coverFlow.setVisible(true);
			initGameRule();
		} else if (cmd.equals("get_user_statistic")) {
			setUserInfo(_data);
		} else if (cmd.equals("recharge_card")) {
			String contentMessage = "";
			if (_data.getBool("is_success") == true) {
				long moneyChange = _data.getLong("money_recharge");
				long totalMoney = _data.getLong("new_money");

				// is_vip is optional here. A missing key is swallowed and leaves vipState at 0, so
				// Info.VIP becomes false.
				int vipState = 0;
				try {
					vipState = _data.getInt("is_vip");
				} catch (Exception e) {
				}
				contentMessage = "Nạp tiền thành công,"
						+ (vipState == 1 ? " bạn đã trở thành VIP và được cộng "
								: " bạn đã được cộng ")
						+ NumberFormat.getInstance().format(moneyChange)
						+ "$ vào tài khoản. Số tiền hiện tại của bạn là "
						+ NumberFormat.getInstance().format(totalMoney)
						+ "$.";
				contentMessage = Utils.alignString(contentMessage, dialogWidth
						- 20, FontFactory.getFont22());
				Info.MONEY = totalMoney;
				Info.VIP = (vipState == 1);
				vipImage.setVisible(Info.VIP);
				vipInfoImage.setVisible(Info.VIP);

				moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY)
						+ Config.SUFFIX_MONEY);
			} else {
				contentMessage = _data.getUtfString("reason");
				contentMessage = Utils.alignString(contentMessage, dialogWidth
						- 30, FontFactory.getFont22());
			}
			alertLabel.setText(contentMessage);
			alertLabel.pack();
			// Centres the label horizontally. Vertically it centres the label in the space above
			// the OK button plus a 10-unit gap. For example, a 300-high dialog, a 60-high button
			// and a 40-high label give y = (300 - 60 - 10 - 40) / 2 = 95.
			alertLabel
					.setPosition(
							(dialogWidth - alertLabel.getWidth()) / 2,
							(dialogHeight - okButton.getHeight()
									- 10f - alertLabel
										.getHeight()) / 2);

			// The OK button is shared by every alert. Old listeners are cleared so that only this
			// response's close behaviour runs.
			okButton.clearListeners();
			okButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					alertMarquee.setVisible(false);
					// A board whose x scale is above zero is treated as open. The lobby marquee
					// comes back only if one of those boards is still showing behind the alert.
					if (infoBoard.getScaleX() > 0f || mailBoard.getScaleX() > 0f
							|| helpBoard.getScaleX() > 0f
							|| settingBoard.getScaleX() > 0f
							|| topResetBoard.getScaleX() > 0f
							|| topRichBoard.getScaleX() > 0f
							|| changePassBoard.getScaleX() > 0f) {
						marquee.setVisible(true);
					}
					alertBoard.clearActions();
					alertBoard.addAction(parallel(
							scaleTo(0, 0, 0.4f,
									swingIn), alpha(0,
									0.6f, fade)));
				}
			});

			// Clearing first stops a close animation that is still running from fighting this open
			// animation.
			alertBoard.clearActions();
			alertBoard.addAction(parallel(
					scaleTo(1, 1, 0.4f, swingOut),
					alpha(1, 0.6f, fade)));

			// The alert marquee replaces the lobby marquee while the alert is up. The OK listener
			// swaps them back.
			if (marquee.isVisible()) {
				marquee.setVisible(false);
			}
			alertMarquee.setVisible(true);

		} else if (cmd.equals("recharge_sms")) {
			long moneyChange = _data.getLong("money_recharge");
			long totalMoney = _data.getLong("new_money");

			int vipState = 0;
			try {
				vipState = _data.getInt("is_vip");
			} catch (Exception e) {
			}
			String contentMessage = "Nạp tiền thành công,"
					+ (vipState == 1 ? " bạn đã trở thành VIP và được cộng "
							: " bạn đã được cộng ")
					+ NumberFormat.getInstance().format(moneyChange)
					+ "$ vào tài khoản. Số tiền hiện tại của bạn là "
					+ NumberFormat.getInstance().format(totalMoney) + "$.";
			contentMessage = Utils.alignString(contentMessage, dialogWidth
					- 20, FontFactory.getFont22());
			Info.MONEY = totalMoney;
			Info.VIP = (vipState == 1);
			vipImage.setVisible(Info.VIP);
			vipInfoImage.setVisible(Info.VIP);
			// Restores full opacity on every SMS button after a successful SMS top-up.
			for (int i = 0; i < allSmsButton.size(); i++) {
				allSmsButton.get(i).setColor(1f, 1f, 1f, 1f);
			}

			moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY)
					+ Config.SUFFIX_MONEY);

			alertLabel.setText(contentMessage);
			alertLabel.pack();
			alertLabel
					.setPosition(
							(dialogWidth - alertLabel.getWidth()) / 2,
							(dialogHeight - okButton.getHeight()
									- 10f - alertLabel
										.getHeight()) / 2);

			okButton.clearListeners();
			okButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					alertMarquee.setVisible(false);
					if (infoBoard.getScaleX() > 0f || mailBoard.getScaleX() > 0f
							|| helpBoard.getScaleX() > 0f
							|| settingBoard.getScaleX() > 0f
							|| topResetBoard.getScaleX() > 0f
							|| topRichBoard.getScaleX() > 0f
							|| changePassBoard.getScaleX() > 0f) {
						marquee.setVisible(true);
					}
					alertBoard.clearActions();
					alertBoard.addAction(parallel(
							scaleTo(0, 0, 0.4f,
									swingIn), alpha(0,
									0.6f, fade)));
				}
			});

			alertBoard.clearActions();
			alertBoard.addAction(parallel(
					scaleTo(1, 1, 0.4f, swingOut),
					alpha(1, 0.6f, fade)));

			if (marquee.isVisible()) {
				marquee.setVisible(false);
			}
			alertMarquee.setVisible(true);

		} else if (cmd.equals("message_title")) {
			Info.AD_MESSAGE = _data.getUtfString("admin_mesage");
			adString = Info.AD_MESSAGE;
			Info.AD_LINK = _data.getUtfString("link_ad");
			Config.FANPAGE = Info.AD_LINK;

			// Only the latest ad link opens. When the link is null or empty the image has no click
			// action at all.
			adImage.clearListeners();
			if (Info.AD_LINK != null && Info.AD_LINK.length() > 0)
				adImage.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						telephone.openBrowser(Info.AD_LINK, null);
					}
				});

			// Also get total new mail
			Config.new_mails = _data.getLong("number_message_not_read");
			if (Config.new_mails > 0) {
				newMailLabel.setText(Config.new_mails + "");
				newMailLabel.pack();
				newMailLabel.setPosition(
						(newMailImage.getWidth() - newMailLabel.getWidth()) / 2,
						(newMailImage.getHeight() - newMailLabel.getHeight()) / 2);
				newMail.setVisible(true);
			} else
				newMail.setVisible(false);
		} else if (cmd.equals("sms_info")) {
			ISFSArray array = _data.getSFSArray("sms_info");
			
			List<Integer> telcos = (List<Integer>) _data.getIntArray("high_value_telco");

			// An empty list leaves the previously stored SMS info untouched, but initSms still
			// runs.
			if (array.size() > 0) {
				Sms[] sms = new Sms[array.size()];
				for (int i = 0; i < array.size(); i++) {
					ISFSObject object = array.getSFSObject(i);
					int type = object.getInt("type");
					String number = object.getUtfString("sms_number");
					int amount = object.getInt("money_exchange");
					int fee = object.getInt("fee");
					String syntax = object.getUtfString("syntax");
					sms[i] = new Sms(type, number, fee, amount, syntax);
				}
				((Casino) parent).setSmsInfo(sms, telcos);
			}
			initSms();
		} else if (cmd.equals("get_user_message")) { // Get personal mails
			mailLoadingLabel.setVisible(false);
			ISFSArray array = _data.getSFSArray("user_message");
			Mail[] mails = new Mail[array.size()];
			// Fills the array from index 0 with the server's last entry first. For size 3, i = 2,
			// 1, 0 land at 0, 1, 2.
			for (int i = array.size() - 1; i >= 0; i--) {
				ISFSObject object = array.getSFSObject(i);
				int mailID = object.getInt("id");
				String title = object.getUtfString("title");
				String content = object.getUtfString("content");
				long genDate = object.getLong("gen_date");
				int isRead = object.getInt("is_read"); // 0, 1
				mails[array.size() - 1 - i] = new Mail(mailID, title, content,
						genDate, isRead == 1);
			}
			setPrivateMailData(mails);
		} else if (cmd.equals("get_admin_message")) { // Get system mails
			mailLoadingLabel.setVisible(false);
			ISFSArray array = _data.getSFSArray("admin_message");
			Mail[] mails = new Mail[array.size()];
			// Same reversal as for personal mails: the newest-last server list becomes
			// newest-first.
			for (int i = array.size() - 1; i >= 0; i--) {
				ISFSObject object = array.getSFSObject(i);
				int mailID = object.getInt("id");
				String title = object.getUtfString("title");
				String content = object.getUtfString("content");
				long genDate = object.getLong("gen_date");
				int isRead = object.getInt("is_read"); // 0, 1
				mails[array.size() - 1 - i] = new Mail(mailID, title, content,
						genDate, isRead == 1);
			}
			setPublicMailData(mails);
		} else if (cmd.equals("change_pass")) {
			if (_data.getBool("is_success")) {
				toast("Đổi mật khẩu thành công!");
			} else {
				String reason = _data.getUtfString("reason");
				toast(reason);
			}
		} else if (cmd.equals("new_message")) {
			Config.new_mails = _data.getInt("number_not_read");
			if (Config.new_mails > 0) {
				newMailLabel.setText(Config.new_mails + "");
				newMailLabel.pack();
				newMailLabel.setPosition(
						(newMailImage.getWidth() - newMailLabel.getWidth()) / 2,
						(newMailImage.getHeight() - newMailLabel.getHeight()) / 2);
				newMail.clearActions();
				newMail.addAction(sequence(scaleTo(1.5f, 1.5f, 0.1f, fade), scaleTo(1f, 1f, 0.1f, fade)));
				newMail.setVisible(true);
			} else
				newMail.setVisible(false);

		} else if (cmd.equals("exchange_gift")) {
			boolean success = _data.getBool("is_success");
			long moneyNeed = _data.getLong("money_need");
			String contentMessage = "";
			if (success) {
				Info.MONEY = _data.getLong("new_money");
				moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY)
						+ Config.SUFFIX_MONEY);
				contentMessage = Utils
						.alignString(
								"Chúng tôi đã nhận được yêu cầu đổi thưởng của bạn. Yêu cầu sẽ được duyệt và trả lời trong thời gian sớm nhất!",
								dialogWidth - 30,
								FontFactory.getFont22());
			} else {
				contentMessage = Utils
						.alignString(
								"Số dư trong tài khoản cần tối thiểu "
										+ NumberFormat.getInstance().format(
												moneyNeed)
										+ Config.SUFFIX_MONEY,
								dialogWidth - 30,
								FontFactory.getFont22());
			}
			alertLabel.setText(contentMessage);
			alertLabel.pack();
			alertLabel
					.setPosition(
							(dialogWidth - alertLabel.getWidth()) / 2,
							(dialogHeight - okButton.getHeight()
									- 10f - alertLabel
										.getHeight()) / 2);

			okButton.clearListeners();
			okButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					alertMarquee.setVisible(false);
					alertBoard.clearActions();
					alertBoard.addAction(parallel(
							scaleTo(0, 0, 0.4f,
									swingIn), alpha(0,
									0.6f, fade)));
				}
			});

			alertBoard.clearActions();
			alertBoard.addAction(parallel(
					scaleTo(1, 1, 0.4f, swingOut),
					alpha(1, 0.6f, fade)));

			if (marquee.isVisible()) {
				marquee.setVisible(false);
			}
			alertMarquee.setVisible(true);
		} else if (cmd.equals("purchase")) {
			String strFee = _data.getUtfString("fee");
			String strExchange = _data.getUtfString("exchange");
			String strId = _data.getUtfString("id");
			String GOOGLE_KEY = _data.getUtfString("google_key");
			String[] feeIAP = strFee.split(",");
			String[] exchangeIAP = strExchange.split(",");
			String[] idIAP = strId.split(",");

			creditCardTable.clear();
			Info.itemsPurchaseIAP.clear();
			// On every platform except Android, a placeholder replaces the card grid.
			// initIAPPurchase below still runs on all platforms.
			if (Casino.platform != Casino.Platform.Android) {
				Label lb = new Label("Chức năng đang cập nhật!",
						new LabelStyle(FontFactory.getFont20(), Color.WHITE));
				lb.setPosition(creditCardTable.getWidth() / 2,
						creditCardTable.getHeight() / 2 - lb.getHeight() / 2);
				creditCardTable.addActor(lb);
			} else {
				// The loop is bounded by the id count, so the fee and exchange lists must be at
				// least as long. An entry with an empty fee is skipped, but it still takes its
				// grid slot. The grid has 3 columns: index 4 lands at x = 1 * 200 + 100 = 300 and
				// y = 2 * 165 - 90 = 240.
				for (int i = 0; i < idIAP.length; ++i) {
					if (feeIAP[i].length() > 0) {
						Image imgCreditCardBackground = new Image(
								loader.assignRegion("card_iap"));
						final CreditCardItem creditCardItem = new CreditCardItem(
								idIAP[i], imgCreditCardBackground,
								Long.parseLong(feeIAP[i]),
								Long.parseLong(exchangeIAP[i]));
						creditCardItem.setPosition((i % 3) * 200 + 100,
								((i / 3) + 1) * 165 - 90);
						creditCardItem.addListener(new ClickListener() {
							@Override
							public boolean touchDown(InputEvent event, float x,
									float y, int pointer, int button) {
								// Only button 0 (primary) presses are taken. Returning true is
								// what makes touchUp arrive, and touchUp starts the purchase on
								// release without checking where the pointer ended.
								if (button == 0) {
									creditCardItem.setColor(.8f, .8f, .8f, .5f);
									return true;
								}
								return false;
							}

							@Override
							public void touchUp(InputEvent event, float x,
									float y, int pointer, int button) {
								creditCardItem.setColor(1f, 1f, 1f, 1f);
								if (Casino.iapResolver != null) {
									Casino.iapResolver
											.requestPurchase(creditCardItem.id);
								}
							}
						});
						Info.itemsPurchaseIAP.add(creditCardItem);
						creditCardTable.addActor(creditCardItem);
						// The card table stays hidden after it is filled. Some other step must
						// make it visible.
						creditCardTable.setVisible(false);
					}
				}
			}

			// init IAPPurchase
			((Casino) parent).initIAPPurchase(GOOGLE_KEY, idIAP);
		} else if (cmd.equals("verify_purchase")) {
			if (_data.getBool("is_success")) {
				int money_exchange = _data.getInt("money_exchange");
				long new_money = _data.getLong("new_money");
				// Purchase results are queued as popups rather than shown right away.
				popupQueues.add(new PopupMessage(
						"Bạn đã nạp tiền thành công: " + money_exchange
								+ ".\n Tổng tiền hiện tại của bạn là: "
								+ NumberFormat.getInstance().format(new_money),
						""));

				Info.MONEY = new_money;
				moneyLabel.setText(NumberFormat.getInstance()
						.format(Info.MONEY)
						+ Config.SUFFIX_MONEY_SHOW);
			} else {
				popupQueues.add(new PopupMessage(
						_data.getUtfString("message"), ""));
			}
		} else if (cmd.equals("get_transaction_log")) {
			ISFSArray scratch_array = _data.getSFSArray("recharge_money");
			ISFSArray gift_array = _data.getSFSArray("gift_exchange");

			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy HH:mm");

			scratchCardHisContainer.clear();
			itemHisContainer.clear();

			// Both history lists are shown newest-first by walking the arrays backwards. gen_date
			// is passed as a long and formatted as epoch milliseconds.
			for (int i = scratch_array.size() - 1; i >= 0; i--) {
				ISFSObject object = scratch_array.getSFSObject(i);

				int type = object.getInt("type"); // type: 0: Sms, 1: Scratch
													// cards
				String des = object.getUtfString("des");
				long gen = object.getLong("gen_date");

				/* Add to table */
				Table scrach = new Table();
				Label lb = new Label(format.format(gen), new LabelStyle(font15,
						Color.WHITE));
				lb.setPosition(0, 5);
				scrach.addActor(lb);

				lb = new Label(((type == 0) ? "Tin nhắn" : "Thẻ cào"),
						new LabelStyle(font15, Color.WHITE));
				lb.setPosition(170, 5);
				scrach.addActor(lb);

				lb = new Label(des, new LabelStyle(font15, Color.WHITE));
				lb.setPosition(290, 5);
				scrach.addActor(lb);

				scratchCardHisContainer.add(scrach).height(30);
				scratchCardHisContainer.row();
			}
			for (int i = gift_array.size() - 1; i >= 0; i--) {
				ISFSObject object = gift_array.getSFSObject(i);

				int type = object.getInt("type");
				String des = object.getUtfString("des");
				long gen = object.getLong("gen_date");

				/* Add to table */
				Table item = new Table();
				Label lb = new Label(format.format(gen), new LabelStyle(font15,
						Color.WHITE));
				lb.setPosition(0, 5);
				item.addActor(lb);

				// Type 0 means a scratch card in this list, while in the recharge list type 0
				// means an SMS.
				lb = new Label(((type == 0) ? "Thẻ cào" : "Vật phẩm"),
						new LabelStyle(font15, Color.WHITE));
				lb.setPosition(170, 5);
				item.addActor(lb);

				lb = new Label(des, new LabelStyle(font15, Color.WHITE));
				lb.setPosition(290, 5);
				item.addActor(lb);

				itemHisContainer.add(item).height(30);
				itemHisContainer.row();
			}

		} else if (cmd.equals("notify_all_server")) {
			String contentMessage = _data.getUtfString("content");
			contentMessage = Utils.alignString(contentMessage, Game.VIRTUAL_WIDTH - 300, font30);

			foreRestartAlertLabel.setText(contentMessage);
			foreRestartAlertLabel.pack();
			foreRestartAlertLabel.setPosition(
					(Game.VIRTUAL_WIDTH - foreRestartAlertLabel.getWidth()) / 2,
					(Game.VIRTUAL_HEIGHT - foreRestartAlertLabel.getHeight()) / 2);
			// A previous notice ends fully faded. Alpha is reset so the new text shows for 5
			// seconds and then fades over 0.7 seconds. The label stays visible with alpha 0
			// afterwards.
			foreRestartAlertLabel.getColor().a = 1f;
			foreRestartAlertLabel.setVisible(true);
			foreRestartAlertLabel.addAction(sequence(delay(5), alpha(0,
					0.7f, fade)));
		} else if (cmd.equals("version_info")) {
			String contentMessage = "";
			// must_update 0 offers Yes/Cancel. Any other value shows only OK, for an update that
			// must be done.
			if (_data.getInt("must_update") == 0) {
				contentMessage = Utils
						.alignString(
								"Game có phiên bản mới, bạn có muốn cập nhật không?",
								dialogWidth - 30,
								font20);
				updateLabel.setText(contentMessage);
				updateLabel.pack();
				updateLabel.setPosition((dialogWidth - updateLabel.getWidth())
						/ 2, 60);

				yesUpdateButton.setVisible(true);
				cancelUpdateButton.setVisible(true);
				okUpdateButton.setVisible(false);
			} else {
				contentMessage = Utils
						.alignString(
								"Game có phiên bản mới, bạn cần cập nhật để tiếp tục chơi.",
								dialogWidth - 30,
								font20);
				updateLabel.setText(contentMessage);
				updateLabel.pack();
				updateLabel.setPosition((dialogWidth - updateLabel.getWidth())
						/ 2, 60);

				yesUpdateButton.setVisible(false);
				cancelUpdateButton.setVisible(false);
				okUpdateButton.setVisible(true);
			}

			// Versions are dates; a later server date means a newer build
			String ver = _data.getUtfString("current_version");
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
			try {
				Date newDate = format.parse(ver);
				Date oldDate = format.parse("15/10/2015");
				// The update board opens only when the server version date is after the fixed
				// build date. If parsing fails the board stays closed, although the buttons and
				// text above are already set.
				if (newDate.compareTo(oldDate) > 0) {
					updateUrl = _data.getUtfString("link_update");
					updateBoard.clearActions();
					updateBoard.addAction(parallel(scaleTo(1f, 1f,
							0.4f, swingOut), alpha(1f,
							0.6f, fade)));
					alertMarquee.setVisible(true);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if (cmd.equals("pop_up")) {
			Info.MONEY = _data.getLong("new_money");
			Info.VIP = _data.getInt("is_vip") == 1;
			moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY)
					+ Config.SUFFIX_MONEY);
			vipImage.setVisible(Info.VIP);
			vipInfoImage.setVisible(Info.VIP);

			// Money and VIP are always updated. The popup itself is queued only when APP_STORE is
			// 0 or payment is enabled.
			if (Config.APP_STORE == 0 || Config.USE_PAYMENT) {
				popupQueues.add(new PopupMessage(_data.getUtfString("content"),
						_data.getUtfString("link")));
			}
		} else if (cmd.equals("top_rich")) {
			// The list is built only on the first response. Later responses just reveal the cached
			// list.
			if (!loadTopRich) {
				ISFSArray array = _data.getSFSArray("top");
				LabelStyle style1 = new LabelStyle(font15, Color.WHITE);
				LabelStyle style2 = new LabelStyle(
						FontFactory.getNumberFont(), Color.YELLOW);
				topRichContainer.clear();
				for (int i = array.size() - 1; i >= 0; i--) {
					ISFSObject topObject = array.getSFSObject(i);

					Image b = new Image(loader.assignRegion("toptab2"));
					Image icon = null;
					// The rank icon follows the server index (0, 1, 2, then the rest), while rows
					// are added last-to-first.
					if (i == 0)
						icon = new Image(loader.assignRegion("top1"));
					else if (i == 1)
						icon = new Image(loader.assignRegion("top2"));
					else if (i == 2)
						icon = new Image(loader.assignRegion("top3"));
					else
						icon = new Image(loader.assignRegion("top4"));

					Image ava = new Image(avatarDefault);

					String userName = topObject.getUtfString("fb_name");
					// Names longer than 28 characters are cut to 25 plus "...", which gives
					// exactly 28.
					if (userName.length() > 28) {
						userName = userName.substring(0, 25) + "...";
					}
					Label lb1 = new Label(userName, style1);
					Label lb2 = new Label(
							NumberFormat.getInstance().format(
									topObject.getLong("money"))
									+ Config.SUFFIX_MONEY, style2);

					ava.setSize(50, 50);
					avatarDownloader.download(topObject.getUtfString("avatar"),
							ava);

					topRichContainer.add(
							new TopItem(b, icon, ava, lb1, lb2)).size(
							b.getWidth(), b.getHeight());
					topRichContainer.row();
				}
			}
			// Set even when the list was skipped, so the flag stays true after the first load.
			loadTopRich = true;
			topRichLoadingLabel.setVisible(false);
			topRichScroll.setVisible(true);
		} else if (cmd.equals("top_reset")) {
			// Same one-time build as the rich list. Every row here uses the same top1 icon.
			if (!loadTopReset) {
				ISFSArray array = _data.getSFSArray("top");
				LabelStyle style1 = new LabelStyle(font15, Color.WHITE);
				LabelStyle style2 = new LabelStyle(font15, Color.DARK_GRAY);
				topResetContainer.clear();
				for (int i = array.size() - 1; i >= 0; i--) {
					ISFSObject topObject = array.getSFSObject(i);
					Image b = new Image(loader.assignRegion("mail_bar"));
					Image icon = new Image(loader.assignRegion("top1"));

					Image ava = new Image(avatarDefault);

					Label lb1 = new Label(topObject.getUtfString("fb_name"),
							style1);
					Label lb2 = new Label("Phá sản "
							+ NumberFormat.getInstance().format(
									topObject.getInt("reset")) + " lần", style2);

					ava.setSize(50, 50);
					avatarDownloader.download(topObject.getUtfString("avatar"),
							ava);

					topResetContainer.add(new TopItem(b, icon, ava, lb1, lb2))
							.size(b.getWidth(), b.getHeight()).padTop(2);
					topResetContainer.row();
				}
			}
			loadTopReset = true;
			topResetLoadingLabel.setVisible(false);
			topResetScroll.setVisible(true);
		} else if (cmd.equals("get_bonus")) {
			// bonus_type: 0 like page, 1 rate, 2 download, 3 share fb
			int moneyChange = _data.getInt("bonus_money");
			// A bonus of zero or less changes nothing and shows no dialog.
			if (moneyChange > 0) {
				long totalMoney = _data.getLong("new_money");
				String contentMessage = "Bạn đã được cộng "
						+ NumberFormat.getInstance().format(moneyChange)
						+ "$ vào tài khoản. Số tiền hiện tại của bạn là "
						+ NumberFormat.getInstance().format(totalMoney)
						+ "$.";
				contentMessage = Utils.alignString(contentMessage, dialogWidth
						- 20, FontFactory.getFont22());
				Info.MONEY = totalMoney;
				moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY)
						+ Config.SUFFIX_MONEY_SHOW);

				alertLabel.setText(contentMessage);
				alertLabel.pack();
				alertLabel
						.setPosition(
								(dialogWidth - alertLabel.getWidth()) / 2,
								(dialogHeight - okButton.getHeight()
										- 10f - alertLabel
											.getHeight()) / 2);

				int bonus_type = _data.getInt("bonus_type");
				// If allowed
				if (_data.getBool("can_bonus_next")) {
					if (bonus_type == 2)
						downloadButton.setColor(1f, 1f, 1f, 1f);
					else if (bonus_type == 0)
						likeFbButton.setColor(1f, 1f, 1f, 1f);
					else if (bonus_type == 1)
						rateButton.setColor(1f, 1f, 1f, 1f);
					else if (bonus_type == 3)
						shareFbButton.setColor(1f, 1f, 1f, 1f);
				} else {
					if (bonus_type == 2)
						downloadButton.setColor(1f, 1f, 1f, .5f);
					else if (bonus_type == 0)
						likeFbButton.setColor(1f, 1f, 1f, .5f);
					else if (bonus_type == 1)
						rateButton.setColor(1f, 1f, 1f, .5f);
					else if (bonus_type == 3)
						shareFbButton.setColor(1f, 1f, 1f, .5f);
				}

				okButton.clearListeners();
				okButton.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						alertMarquee.setVisible(false);
						// This close handler checks only four boards before bringing the marquee
						// back.
						if (infoBoard.getScaleX() > 0f
								|| mailBoard.getScaleX() > 0f
								|| helpBoard.getScaleX() > 0f
								|| settingBoard.getScaleX() > 0f) {
							marquee.setVisible(true);
						}
						alertBoard.clearActions();
						alertBoard.addAction(parallel(
								scaleTo(0, 0, 0.4f,
										swingIn), alpha(0,
										0.6f, fade)));
					}
				});

				alertBoard.clearActions();
				alertBoard.addAction(parallel(
						scaleTo(1, 1, 0.4f, swingOut),
						alpha(1, 0.6f, fade)));

				if (marquee.isVisible()) {
					marquee.setVisible(false);
				}
				alertMarquee.setVisible(true);
			}
		} else if (cmd.equals("recharge_code")) {
			String contentMessage = "";
			if (_data.getBool("is_success") == true) {
				long moneyChange = _data.getLong("value");
				long totalMoney = _data.getLong("new_money");

				contentMessage = "Gift code hợp lệ, bạn đã được cộng "
						+ NumberFormat.getInstance().format(moneyChange)
						+ "$ vào tài khoản. Số tiền hiện tại của bạn là "
						+ NumberFormat.getInstance().format(totalMoney)
						+ "$.";
				contentMessage = Utils.alignString(contentMessage, dialogWidth
						- 20, FontFactory.getFont22());
				Info.MONEY = totalMoney;

				moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY)
						+ Config.SUFFIX_MONEY);
			} else {
				contentMessage = "Code không sử dụng được";
				contentMessage = Utils.alignString(contentMessage, dialogWidth
						- 30, FontFactory.getFont22());
			}
			alertLabel.setText(contentMessage);
			alertLabel.pack();
			alertLabel
					.setPosition(
							(dialogWidth - alertLabel.getWidth()) / 2,
							(dialogHeight - okButton.getHeight()
									- 10f - alertLabel
										.getHeight()) / 2);

			okButton.clearListeners();
			okButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					alertMarquee.setVisible(false);
					if (infoBoard.getScaleX() > 0f || mailBoard.getScaleX() > 0f
							|| helpBoard.getScaleX() > 0f
							|| settingBoard.getScaleX() > 0f) {
						marquee.setVisible(true);
					}
					alertBoard.clearActions();
					alertBoard.addAction(parallel(
							scaleTo(0, 0, 0.4f,
									swingIn), alpha(0,
									0.6f, fade)));
				}
			});

			alertBoard.clearActions();
			alertBoard.addAction(parallel(
					scaleTo(1, 1, 0.4f, swingOut),
					alpha(1, 0.6f, fade)));

			if (marquee.isVisible()) {
				marquee.setVisible(false);
			}
			alertMarquee.setVisible(true);
		} else if (cmd.equals("ask_reset")) {
			Info.showAskRequest = true;
		} else if (cmd.equals("ask_recharge")) {
			Info.showAskRequest = true;
		} else if (cmd.equals("bonus_first_play")) {
			String contentMessage = _data.getUtfString("content");
			long totalMoney = _data.getLong("new_money");
			contentMessage += " Số tiền hiện tại của bạn là "
					+ NumberFormat.getInstance().format(totalMoney) + "$.";
			contentMessage = Utils.alignString(contentMessage, dialogWidth
					- 20, FontFactory.getFont22());
			Info.MONEY = totalMoney;
			moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY)
					+ Config.SUFFIX_MONEY_SHOW);

			alertLabel.setText(contentMessage);
			alertLabel.pack();
			alertLabel
					.setPosition(
							(dialogWidth - alertLabel.getWidth()) / 2,
							(dialogHeight - okButton.getHeight()
									- 10f - alertLabel
										.getHeight()) / 2);

			okButton.clearListeners();
			okButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					alertMarquee.setVisible(false);
					if (infoBoard.getScaleX() > 0f || mailBoard.getScaleX() > 0f
							|| helpBoard.getScaleX() > 0f
							|| settingBoard.getScaleX() > 0f) {
						marquee.setVisible(true);
					}
					alertBoard.clearActions();
					alertBoard.addAction(parallel(
							scaleTo(0, 0, 0.4f,
									swingIn), alpha(0,
									0.6f, fade)));
				}
			});

			alertBoard.clearActions();
			alertBoard.addAction(parallel(
					scaleTo(1, 1, 0.4f, swingOut),
					alpha(1, 0.6f, fade)));

			if (marquee.isVisible()) {
				marquee.setVisible(false);
			}
			alertMarquee.setVisible(true);
		} else if (cmd.equals("get_gift_info")) {
			ISFSArray array = _data.getSFSArray("info");
			presents.clear();

			for (int i = 0; i < array.size(); ++i) {
				ISFSObject object = array.getSFSObject(i);
				int id = object.getInt("id");
				int type = object.getInt("type");
				long fee = object.getLong("fee");
				String img = object.getUtfString("img");
				String des = object.getUtfString("des");

				Present item = new Present(id, type, fee, img, des);
				presents.add(item);
			}
			loadingItemsLabel.setVisible(false);
			initPresents();
		} else if (cmd.equals("dialog")) {
			String title = _data.getUtfString("title");
			// The server sends literal backslash-n pairs. They become real line breaks here.
			String content = _data.getUtfString("content").replace("\\n", "\n");
			String link = _data.getUtfString("link");

			TextButtonStyle btStyle = new TextButtonStyle();
			btStyle.font = FontFactory.getFont22();
			btStyle.fontColor = new Color(1, 1, 1, .3f);
			btStyle.checked = new TextureRegionDrawable(
					loader.assignRegion("tab_notify_down"));
			btStyle.down = new TextureRegionDrawable(
					loader.assignRegion("tab_notify_down"));
			btStyle.up = new TextureRegionDrawable(
					loader.assignRegion("tab_notify_up"));
			btStyle.checkedFontColor = ColorIdol.colorCobanIdol;

			TextButton notifyButton = new TextButton(title, btStyle);
			notifyButton.setSize(244, 79);
			notifyButton.getLabel().setWidth(244);
			notifyButton.getLabel().setWrap(true);
			notifyButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					notifyContent.setText(content);
					if (link == null || link.equals("")) {
						notifyLink.setText("");
					} else
						notifyLink.setText(link);
				}
			});
			buttonTabNotify.add(notifyButton);
			// Every new dialog toggles all buttons from index 1 on, including ones already toggled
			// by earlier dialogs.
			if (buttonTabNotify.getButtons().size > 1) {
				for (int i = 1; i < buttonTabNotify.getButtons().size; i++) {
					buttonTabNotify.getButtons().get(i).toggle();
				}
			}
			notifyButtonContainer.add(notifyButton).width(244).height(79)
					.padTop(2);
			// The newest dialog's content and link are shown at once, whatever tab is selected.
			notifyContent.setText(content);
			if (link == null || link.equals("")) {
				notifyLink.setText("");
			} else
				notifyLink.setText(link);
			notifyButtonContainer.row();
			Info.showNotifyBoard = true;
		} else if (cmd.equals("get_list_friend")) {
			ButtonStyle btStyle = new ButtonStyle();
			btStyle.up = new TextureRegionDrawable(
					loader.assignRegion("friend_item_up"));
			btStyle.checked = new TextureRegionDrawable(
					loader.assignRegion("friend_item_checked"));
			final ButtonGroup<Button> btGroup = new ButtonGroup<Button>();

			loadFriendLabel.setVisible(false);
			ISFSArray friendArray = _data.getSFSArray("friend");
			friendsContainer.clear();
			// Old avatar images live inside friendsDetail. They are removed from it before the
			// list is cleared, or they would pile up there.
			for(Image img : friendAvatars) {
				img.remove();
			}
			friendAvatars.clear();
			allFriends.clear();
			for (int i = 0; i < friendArray.size(); ++i) {
				ISFSObject entry = friendArray.getSFSObject(i);
				final String userID = entry.getUtfString("user_id");
				final String nickName = entry.getUtfString("nick_name");
				final String linkAvatar = entry.getUtfString("avatar");
				final int online = entry.getInt("is_online"); // 0: offline, 1:
																// online
				final int index = i;
				Button btItem = new Button(btStyle);
				btItem.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						for(Image img : friendAvatars) {
							img.setVisible(false);
						}
						friendAvatars.get(index).setVisible(true);
						friendName.setText(nickName);
						friendsDetail.setVisible(true);
						friendID = userID;
					}
				});

				btItem.setName(nickName);
				Image friendOnlImg = new Image((online == 1) ? onlineImage
						: offlineImage);
				friendOnlImg.setPosition(10,
						(btItem.getHeight() - friendOnlImg.getHeight()) / 2);
				btItem.addActor(friendOnlImg);
				Label lb = new Label(checkLengthOfString(nickName, font15, 200),
						new LabelStyle(font15, Color.BLACK));
				lb.setPosition(30, (btItem.getHeight() - lb.getHeight()) / 2);
				btItem.addActor(lb);

				friendsContainer.add(btItem).padTop(2);
				friendsContainer.row();

				Image ava = new Image(avatarDefault);
				avatarDownloader.download(linkAvatar, ava);
				ava.setPosition(50, 40);
				ava.setVisible(false);
				friendAvatars.add(ava);
				friendsDetail.addActor(ava);
				
				// The last friend in the list starts selected, with its avatar and name shown.
				if(i == friendArray.size() - 1) {
					btItem.setChecked(true);
					ava.setVisible(true);
					friendName.setText(nickName);
					friendID = userID;
				}
				
				btGroup.add(btItem);
				allFriends.add(btItem);
			}
			// An empty list hides the detail panel and shows the no-data text instead.
			if (friendArray.size() > 0) {
				friendsDetail.setVisible(true);
			} else {
				loadFriendLabel.setText("Không có dữ liệu");
				loadFriendLabel.setVisible(true);
				friendsDetail.setVisible(false);
			}
		} else if (cmd.equals("get_transfer_coin_info")) {
			Info.canTransferCoin = _data.getBool("can_transfer");
			if (Info.canTransferCoin) {
				Info.minTransferCoin = _data.getLong("min_money");
				Info.maxTransferCoin = _data.getLong("max_money");

				String part1 = Documents.ruleCoinTranfer.replace("<minXu>", Utils.checkDisplayMoney(Info.minTransferCoin));
				String part2 = Documents.ruleCoinTransfer2.replace("<maxXu>", Utils.checkDisplayMoney(Info.maxTransferCoin));

				coinTransferHelpLabel.setText(part1 + part2);
				coinTransferLoadingLabel.setVisible(false);
				coinTransferMainCointainer.setVisible(true);
				// A successful info response clears the pending-show flag.
				isShowCoinTransfer = false;
			} else {
				// When transfer is not allowed, the loading label stays up and carries the refusal
				// message.
				coinTransferLoadingLabel.setText("Bạn không thể chuyển tiền cho người khác");
				coinTransferHelpLabel.setText(Documents.ruleCoinTranferDefault);
			}
		} else if (cmd.equals("first_enter")) {
			if (!alertMarquee.isVisible())
				marquee.setVisible(true);

			if (Config.PAYMENT_PERMISSION) {
				registerNameGameBoard.clearActions();
				registerNameGameBoard
						.addAction(parallel(scaleTo(1, 1,
								0.4f, swingOut), alpha(1,
								0.6f, fade)));
			}

		} else if (cmd.equals("register_phone")) {
			if (!alertMarquee.isVisible())
				marquee.setVisible(true);

			registerPhonenubmerBoard.clearActions();
			registerPhonenubmerBoard.addAction(parallel(
					scaleTo(1, 1, 0.4f, swingOut),
					alpha(1, 0.6f, fade)));

		} else if (cmd.equals("change_nick")) {
			if (_data.getBool("is_success")) {
				Info.USER_NAME = _data.getUtfString("new_nick");
				usernameLabel.setText(checkLengthOfString(Info.USER_NAME,
						FontFactory.getFont20(), 120));
				toast("Thiết lập tên hiển thị thành công!");
			}

			else {
				String contentMessage = Utils.alignString(
						_data.getUtfString("message"), Game.VIRTUAL_WIDTH / 2,
						font20);
				toast(contentMessage);
			}
		} else if (cmd.equals("transfer_coin")) {
			long newMoney = _data.getLong("new_money");
			boolean success = _data.getBool("is_success");
			String message = _data.getUtfString("message");
			// The message is shown whether or not the transfer succeeded. Money changes only on
			// success.
			toast(Utils.alignString(message, 500f,FontFactory.getFont18()));
			if(success) {
				Info.MONEY = newMoney;
				moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY)
					+ Config.SUFFIX_MONEY);
			}
		} else if (cmd.equals("get_friend_message")) {
			ISFSArray array = _data.getSFSArray("friend_message");
			friendMails.clear();
			friendContentMails.clear();
			// friendMails and friendContentMails are parallel lists, appended in the same
			// iteration, so index k in one matches index k in the other.
			friendsMailContainer.clear();

			loadFriendMessageLabel.setVisible(false);
			for (int i = 0; i < array.size(); i++) {
				ISFSObject object = array.getSFSObject(i);
				final String userName = object.getUtfString("sender");
				final String mailContent = object.getUtfString("content");
				long genDate = object.getLong("gen_date");
				final int mailID = object.getInt("id");
				// The button name carries the mail id: "mail57" is matched on click, and
				// substring(4) turns it back into 57.
				final String mailName = "mail" + mailID;

				Date date = new Date(genDate);

				// A new formatter is made for every mail.
				SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy HH:mm");
				String formattedDate = format.format(date);

				Button btItem = new Button(new TextureRegionDrawable(
						loader.assignRegion("mail_bar")), null);
				btItem.setName(mailName);
				friendMails.add(btItem);
				btItem.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						for (int k = 0; k < friendMails.size(); ++k) {
							if (friendMails.get(k).getName().equals(mailName)) {
								friendsMailContent.clearActions();
								friendsMailContent.getColor().a = 0;
								friendsMailContent.setVisible(true);
								friendsMailContent.addAction(alpha(1, 0.6f,
										fade));
								friendsMailScroll.setVisible(false);
								friendsMailLabel
										.setText(friendContentMails.get(k));
								friendsMailLabel.pack();
								friendMailID = Integer.valueOf(mailName
										.substring(4));
								break;
							}
						}
					}
				});
				btItem.align(Align.left);
				Label lb = new Label(checkLengthOfString(userName, font15, 90),
						new LabelStyle(font15, Color.WHITE));
				lb.setAlignment(Align.left);
				lb.setPosition(5, (btItem.getHeight() - lb.getHeight()) / 2);
				btItem.addActor(lb);
				friendContentMails.add(Utils
						.alignString(userName + ":\n" + mailContent, 400,
								FontFactory.getFont20()));
				lb = new Label(checkLengthOfString(mailContent, font15, 200),
						new LabelStyle(font15, Color.WHITE));
				lb.setPosition(100, (btItem.getHeight() - lb.getHeight()) / 2);
				lb.setAlignment(Align.left);
				btItem.addActor(lb);
				lb = new Label(formattedDate, new LabelStyle(
						FontFactory.getFont15(), new Color(1, 1, 1, 0.5f)));
				lb.setPosition(360, (btItem.getHeight() - lb.getHeight()) / 2);

				btItem.addActor(lb);

				friendsMailContainer.add(btItem).padTop(2);
				friendsMailContainer.row();
			}
			// An empty inbox shows the no-data text instead of rows.
			if (array.size() <= 0) {
				loadFriendMessageLabel.setText("Không có dữ liệu");
				loadFriendMessageLabel.setVisible(true);
			}

		} else if (cmd.equals("send_message")) {
			String contentMessage = Utils.alignString(
					_data.getUtfString("reason"), Game.VIRTUAL_WIDTH / 2, font20);
			toast(contentMessage);
			friendMessageArea.setText("");
			// Returns to the contacts tab only if the friends board is open and the editor was the
			// visible pane.
			if (friendsBoard.getScaleX() > 0 && friendMailEditor.isVisible()) {
				friendsContact.setVisible(true);
				friendsInbox.setVisible(false);
				friendMailEditor.setVisible(false);
				friendsContactTab.setChecked(true);
			}
		} else if (cmd.equals("list_facebook_invite")) {
			boolean isSuccess = _data.getBool("is_success");
			boolean accessible = _data.getBool("can_bonus_next");
			if(accessible) {
				inviteFbButton.setColor(1, 1, 1, 1f);
			} else {
				inviteFbButton.setColor(1, 1, 1, 0.5f);
			}
		}
	}
}
