package com.zalnerex.hd.casino.states;

import com.artemis.World;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.ImageDownloader;
import com.zalnerex.hd.casino.objects.Level;
import com.zalnerex.hd.casino.objects.LevelUp;
import com.zalnerex.hd.casino.objects.Mail;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.objects.TopItem;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.connect.SFSResponse;
import com.zalnerex.hd.connect.SFSResponseController;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.utils.Utils;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Base screen for the casino states. It loads assets, then each frame handles the server responses
 * that every screen shares and passes any other command to the subclass.
 */
public abstract class GameState extends com.zalnerex.hd.impl.State {
	
	public static enum State {
		Loading, Running
	};
	private StateLoader stateLoader;
	protected World world;
	protected Stage frontStage;
	protected Stage backStage;
	protected State state;
	protected SFSConnector connector;
	private SFSResponseController responseController;
	private Sprite loadingSp;
	private Label nameLabel;
	private Table infoBoard;
	private Table mailBoard;
	private Table popupBoard;
	private Table alertBoard;
	private Table resetBoard;
	private Label alertLabel;
	private Label foreRestartAlertLabel;
	private StretchImage alertMarquee;
	private StretchImage marquee;
	protected Button lockButton;
	private boolean setPass;
	private Image signalImage;
	private List<Button> allSmsButton;
	private TextureRegionDrawable avatarDefault;
	private Table scratchCardHisContainer;
	private Label inviteLabel;
	private Table inviteContainer;
	private Label mailLoadingLabel;
	private Label topRichLoadingLabel;
	private Label topResetLoadingLabel;
	private TextureRegionDrawable drawable;
	private ImageDownloader avatarDownloader;
	private Table toast;
	private Label timeLabel;
	private BitmapFont font20;
	private BitmapFont font15;
	private BitmapFont font30;
	private Vector<String> changeStateMessages;
	private Table itemHisContainer;
	private float dialogWidth;
	private float dialogHeight;
	private Button okButton;
	private ScrollPane topRichScroll;
	private ScrollPane topResetScroll;
	private Table topRichContainer;
	private Table topResetContainer;
	private Label popupLabel;

	private LevelUp levelUp;
	private Vector<Level> levelUps = new Vector<>();

	private float signalTime = -1;
	private float messageTime = -1;
	private float levelUpTime = -1;
	private SimpleDateFormat sdf;
	private Label label;
	private TextureRegionDrawable lockImage;
	private TextureRegionDrawable unlockImage;
	private boolean loadTopRich = false;
	private boolean loadTopReset = false;

	@Override
	public final void update(float deltaT) {
		if (state == State.Loading) {
			// The loading sprite spins at 500 degrees per second while assets stream in.
			loadingSp.rotate(500 * deltaT);
			// AssetManager.update returns true only once every queued asset is loaded, so
			// assignResources runs a single time before the switch to Running.
			if (parent.getAssetManager().update()) {
				assignResources();
				state = State.Running;
			}
		} else {
			// A timer value of -1 means idle; any value of 0 or more means it is counting.
			if (messageTime >= 0) {
				messageTime += deltaT;
			}
			if (state == State.Running && changeStateMessages.size() > 0) {
				// Toasts are spaced at least 5 seconds apart. When the timer is idle, the first
				// queued message shows at once.
				if (messageTime < 0 || messageTime > 5) {
					String message = changeStateMessages.remove(0);
					toast(message);
					// The timer restarts only if more messages are waiting; otherwise it goes back
					// to idle so the next message is not delayed.
					if (changeStateMessages.size() == 0) {
						messageTime = -1;
					} else {
						messageTime = 0;
					}
				}
			}
			if (signalTime >= 0) {
				signalTime += deltaT;
			}

			// blink the signal icon every half second
			if(signalTime >= 0.5f) {
				signalTime = 0;
				if(signalImage.getDrawable()!=null) {
					signalImage.setDrawable(null);
				}
				else {
					signalImage.setDrawable(drawable);
				}
			}
			
			if(levelUpTime >= 0) {
				levelUpTime += deltaT;
			}
			// Each level-up banner stays for 6 seconds. The queue is drained here only while the
			// timer is already running, and the timer goes idle once the queue is empty.
			if(levelUpTime >= 6) {
				levelUpTime = -1;
				if(levelUps.size() > 0) {
					Level level = levelUps.remove(0);
					levelUpTime = 0;
					levelUp.setLevel(level.value);
					// The banner is centred on the level's point, e.g. x 400 with width 200 gives
					// a left edge of 300.
					levelUp.setPosition(level.x-levelUp.getWidth()/2, level.y-levelUp.getHeight()/2);
					levelUp.show();
				}
			}
			
			avatarDownloader.update();
			// At most one server response is handled per frame. It is removed from the controller
			// before dispatch, so a handler that throws does not block the queue.
			if (responseController.hasNext()) {
				SFSResponse response = this.responseController.obtain();
				String cmd = response.cmd;
				ISFSObject params = response.params;
				responseController.remove();
				if (cmd.equals("get_user_statistic")) {
					setUserInfo(params);
					
				} else if (cmd.equals("get_user_message")) {
					mailLoadingLabel.setVisible(false);
					ISFSArray array = params.getSFSArray("user_message");
					Mail[] mails = new Mail[array.size()];
					// This reverses the server order. With 3 mails, index 2 goes to slot 0 and
					// index 0 to slot 2.
					for (int i = array.size() - 1; i >= 0; i--) {
						ISFSObject mail = array.getSFSObject(i);
						int id = mail.getInt("id");
						String title = mail.getUtfString("title");
						String content = mail.getUtfString("content");
						long genDate = mail.getLong("gen_date");
						int isRead = mail.getInt("is_read");

						mails[array.size() - 1 - i] = new Mail(id, title, content, genDate, isRead == 1);
					}
					setPrivateMailData(mails);
				} else if (cmd.equals("get_admin_message")) {
					mailLoadingLabel.setVisible(false);
					ISFSArray array = params.getSFSArray("admin_message");
					Mail[] mails = new Mail[array.size()];
					for (int i = array.size() - 1; i >= 0; i--) {
						ISFSObject mail = array.getSFSObject(i);
						int id = mail.getInt("id");
						String title = mail.getUtfString("title");
						String content = mail.getUtfString("content");
						long genDate = mail.getLong("gen_date");
						int isRead = mail.getInt("is_read");

						mails[array.size() - 1 - i] = new Mail(id, title, content, genDate, isRead == 1);
					}
					setPublicMailData(mails);
				} else if (cmd.equals("recharge_card")) {
					boolean success = params.getBool("is_success");
					String message = null;
					if (success) {
						long deltaMoney = params.getLong("money_recharge");
						long totalMoney = params.getLong("new_money");
						int vip = 0;
						// is_vip may be absent. In that case vip stays 0 and the player is treated
						// as non-VIP.
						try {
							vip = params.getInt("is_vip");
						} catch (Exception e) {
						}
						message = "Nạp tiền thành công,";
						message += vip == 1 ? (" bạn đã trở thành VIP và được cộng ")
								: (" bạn đã được cộng ");
						message += NumberFormat.getInstance().format(deltaMoney) + "$";
						message += " vào tài khoản. Số tiền hiện tại của bạn là ";
						message += NumberFormat.getInstance().format(totalMoney) + "$.";
						message = Utils.alignString(message, dialogWidth-20, FontFactory.getFont22());
						
						Info.MONEY = totalMoney;
						Info.VIP = vip == 1;
						onChangeMoney(totalMoney);
					} else {
						message = params.getUtfString("reason");
						message = Utils.alignString(message, dialogWidth-30, FontFactory.getFont22());
					}
					
					alertLabel.setText(message);
					alertLabel.pack();
					// Centres the text horizontally and vertically in the space above the OK
					// button plus a 10 px gap. For example, a height of 300, a button of 60 and a
					// label of 40 give y = (300-60-10-40)/2 = 95.
					alertLabel.setPosition((dialogWidth-alertLabel.getWidth())/2, (dialogHeight-okButton.getHeight()-10-alertLabel.getHeight())/2);
					
					// The OK button is shared by several alerts, so its old listeners are dropped
					// and only this alert's close action runs.
					okButton.clearListeners();
					okButton.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							alertMarquee.setVisible(false);
							// The regular marquee comes back only if the info or mail board is
							// open, which is detected by a scale above 0.
							if (infoBoard.getScaleX() > 0 || mailBoard.getScaleX() > 0) {
								marquee.setVisible(true);
							}
							alertBoard.clearActions();
							alertBoard.addAction(Actions.parallel(
									Actions.scaleTo(0.0f, 0.0f, 0.4f, Interpolation.swingIn),
									Actions.alpha(0.0f, 0.6f,
											Interpolation.fade)));
						}
					});
					
					alertBoard.clearActions();
					alertBoard.addAction(Actions.parallel(
							Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut),
							Actions.alpha(1.0f, 0.6f,
									Interpolation.fade)));
					// Only one marquee is shown at a time, so the regular one is hidden while the
					// alert is up.
					if (marquee.isVisible()) {
						marquee.setVisible(false);
					}
					alertMarquee.setVisible(true);
				} else if (cmd.equals("recharge_sms")) {
					
					long deltaMoney = params.getLong("money_recharge");
					long totalMoney = params.getLong("new_money");
					int vip = 0;
					try {
						vip = params.getInt("is_vip");
					} catch (Exception e) {
					}
					String message = "Nạp tiền thành công,";
					message += vip == 1 ? (" bạn đã trở thành VIP và được cộng ")
							: (" bạn đã được cộng ");
					message += NumberFormat.getInstance().format(deltaMoney) + "$";
					message += " vào tài khoản. Số tiền hiện tại của bạn là ";
					message += NumberFormat.getInstance().format(totalMoney) + "$.";
					message = Utils.alignString(message, dialogWidth-20, FontFactory.getFont22());
					onChangeMoney(totalMoney);
					// Brings every SMS button back to full opacity after a successful SMS top-up.
					for(int i=0;i<allSmsButton.size();i++) {
						allSmsButton.get(i).setColor(1, 1, 1, 1.0f);
					}
					
					Info.MONEY = totalMoney;
					Info.VIP = vip == 1;
					
					alertLabel.setText(message);
					alertLabel.pack();
					alertLabel.setPosition((dialogWidth-alertLabel.getWidth())/2, (dialogHeight-okButton.getHeight()-10-alertLabel.getHeight())/2);
					
					okButton.clearListeners();
					okButton.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							alertMarquee.setVisible(false);
							if (infoBoard.getScaleX() > 0 || mailBoard.getScaleX() > 0) {
								marquee.setVisible(true);
							}
							alertBoard.clearActions();
							alertBoard.addAction(Actions.parallel(
									Actions.scaleTo(0.0f, 0.0f, 0.4f, Interpolation.swingIn),
									Actions.alpha(0.0f, 0.6f,
											Interpolation.fade)));
						}
					});
					
					alertBoard.clearActions();
					alertBoard.addAction(Actions.parallel(
							Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut),
							Actions.alpha(1.0f, 0.6f,
									Interpolation.fade)));
					if (marquee.isVisible()) {
						marquee.setVisible(false);
					}
					alertMarquee.setVisible(true);
				}  else if (cmd.equals("set_room_pass")) {
					boolean success = params.getBool("is_success");
					String pass = params.getUtfString("pass");
					// An empty password means the table password was removed, whatever is_success
					// says.
					if(pass.length()<=0) {
						setPass = false;
						lockButton.getStyle().up = lockImage;
						toast("Hủy mật khẩu bàn chơi!");
					}
					else {
						if (success) {
							setPass = true;
							lockButton.getStyle().up = unlockImage;
							toast("Đặt mật khẩu bàn chơi thành công!");
						} else {
							toast("Mật khẩu không hợp lệ!");
						}
					}
				} else if (cmd.equals("get_list_invite")) {
					inviteLabel.setVisible(false);
					ISFSArray array = params.getSFSArray("list_invite");
					inviteContainer.clear();
					if (array.size() == 0) {
						inviteLabel.setText("Không có ai để mời!");
						inviteLabel.pack();
						inviteLabel.setVisible(true);
					}
					for (int i = 0; i < array.size(); i++) {
						ISFSObject player = array.getSFSObject(i);
						final String name = player.getUtfString("name");
						String nick_name = player.getUtfString("user_nick");
						long money = player.getLong("money");

						final Button invite = new Button( new TextureRegionDrawable(
								stateLoader.assignRegion("invite_back")), null);
						final Image button = new Image(stateLoader.assignRegion("ok_invite_button"));
						// Fixed pixel offsets lay out the row: name at 25, money at 210, button at
						// 360.
						button.setPosition(360, (invite.getHeight()-button.getHeight())/2);
						invite.addActor(button);
						invite.addListener(new ClickListener() {
							@Override
							public void clicked(InputEvent event, float x,
									float y) {
								// only the first click sends the invite
								if (invite.getColor().a == 1.0f) {
									invite.setColor(1.0f, 1.0f, 1.0f, 0.5f);
									button.setVisible(false);
									ISFSObject params = new SFSObject();
									params.putUtfString("name", name);
									connector.send("game.game_invite", params, false);
								}
							}
						});

						// Nicknames are fitted to 160 px in the 20 pt font.
						Label nameLabel = new Label(checkLengthOfString(nick_name,
								FontFactory.getFont20(), 160f),
								new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE));
						nameLabel.setPosition(25,
								(invite.getHeight() - nameLabel.getHeight()) / 2);
						invite.addActor(nameLabel);

						Label moneyLabel = new Label(NumberFormat.getInstance().format(money)
								+ Config.SUFFIX_MONEY,
								new Label.LabelStyle(FontFactory.getFont20(), ColorIdol.YELLOW));
						moneyLabel.setPosition(210,
								(invite.getHeight() - moneyLabel.getHeight()) / 2);
						invite.addActor(moneyLabel);

						inviteContainer.add(invite).padTop(2);
						inviteContainer.row();
					}
				} else if (cmd.equals("change_pass")) {
					boolean success = params.getBool("is_success");
					if (success) {
						toast("Đổi mật khẩu thành công!");
					} else {
						String message = params.getUtfString("reason");
						toast(message);
					}
				} else if (cmd.equals("new_message")) {
					toast("Bạn có tin nhắn mới!");
				} else if (cmd.equals("exchange_gift")) {
					boolean success = params.getBool("is_success");
					long moneyNeed = params.getLong("money_need");
					String message;
					if (success) {
						long money = params.getLong("new_money");
						Info.MONEY = money;
						onChangeMoney(money);
						message = "Chúng tôi đã nhận được yêu cầu đổi thưởng của bạn. Yêu cầu sẽ được duyệt và trả lời trong thời gian sớm nhất!";
						message = Utils.alignString(message, dialogWidth-30, FontFactory.getFont22());
						
					} else {
						message = "Số dư trong tài khoản cần tối thiểu "+NumberFormat.getInstance().format(moneyNeed) + Config.SUFFIX_MONEY;
						message = Utils.alignString(message, dialogWidth-30, FontFactory.getFont22());
					}
					
					alertLabel.setText(message);
					alertLabel.pack();
					alertLabel.setPosition((dialogWidth-alertLabel.getWidth())/2, (dialogHeight-okButton.getHeight()-10-alertLabel.getHeight())/2);
					
					okButton.clearListeners();
					okButton.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							alertMarquee.setVisible(false);
							alertBoard.clearActions();
							alertBoard.addAction(Actions.parallel(
									Actions.scaleTo(0.0f, 0.0f, 0.4f, Interpolation.swingIn),
									Actions.alpha(0.0f, 0.6f,
											Interpolation.fade)));
						}
					});
					
					alertBoard.clearActions();
					alertBoard.addAction(Actions.parallel(
							Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut),
							Actions.alpha(1.0f, 0.6f,
									Interpolation.fade)));
					if (marquee.isVisible()) {
						marquee.setVisible(false);
					}
					alertMarquee.setVisible(true);
				}  else if (cmd.equals("get_transaction_log")) {
					ISFSArray array1 = params.getSFSArray("recharge_money");
					ISFSArray array2 = params.getSFSArray("gift_exchange");
					// Entries are listed from the last server index to the first. Type 0 means SMS
					// for top-ups but a scratch card for gift exchanges.
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy HH:mm");
					scratchCardHisContainer.clear();
					itemHisContainer.clear();
					for (int i = array1.size() - 1; i >= 0; i--) {
						ISFSObject history = array1.getSFSObject(i);
						int type = history.getInt("type");
						String des = history.getUtfString("des");
						long gen = history.getLong("gen_date");
						Table scratch = new Table();
						Label genLabel = new Label(sdf.format(gen),
								new Label.LabelStyle(font15, Color.WHITE));
						genLabel.setPosition(0, 5);
						scratch.addActor(genLabel);
						Label typeLabel = new Label(type == 0 ? "Tin nhắn" : "Thẻ cào",
								new Label.LabelStyle(font15, Color.WHITE));
						typeLabel.setPosition(170, 5);
						scratch.addActor(typeLabel);
						Label desLabel = new Label(des, new Label.LabelStyle(font15, Color.WHITE));
						desLabel.setPosition(290, 5);
						scratch.addActor(desLabel);
						
						scratchCardHisContainer.add(scratch).height(30);
						scratchCardHisContainer.row();
					}
					for (int i = array2.size() - 1; i >= 0; i--) {
						ISFSObject history = array2.getSFSObject(i);
						int type = history.getInt("type");
						String des = history.getUtfString("des");
						long gen = history.getLong("gen_date");
						Table item = new Table();
						Label genLabel = new Label(sdf.format(gen),
								new Label.LabelStyle(font15, Color.WHITE));
						genLabel.setPosition(0, 5);
						item.addActor(genLabel);
						Label typeLabel = new Label(type == 0 ? "Thẻ cào" : "Vật phẩm",
								new Label.LabelStyle(font15, Color.WHITE));
						typeLabel.setPosition(170, 5);
						item.addActor(typeLabel);
						Label desLabel = new Label(des, new Label.LabelStyle(font15, Color.WHITE));
						desLabel.setPosition(290, 5);
						item.addActor(desLabel);
						
						itemHisContainer.add(item).height(30);
						itemHisContainer.row();
					}
				}  else if(cmd.equals("notify_all_server")) {
					String message = params.getUtfString("content");
					message = Utils.alignString(message, Game.VIRTUAL_WIDTH-300, font30);
					foreRestartAlertLabel.setText(message);
					foreRestartAlertLabel.pack();
					foreRestartAlertLabel.setPosition((Game.VIRTUAL_WIDTH-foreRestartAlertLabel.getWidth())/2, (Game.VIRTUAL_HEIGHT-foreRestartAlertLabel.getHeight())/2);
					// A previous notice leaves the label faded to 0 alpha, so alpha is reset
					// before showing it again.
					foreRestartAlertLabel.getColor().a = 1;
					
					foreRestartAlertLabel.setVisible(true);
					// The notice stays for 5 seconds, then fades out over 0.7 seconds.
					foreRestartAlertLabel.addAction(Actions.sequence(Actions.delay(5),Actions.alpha(0, 0.7f, Interpolation.fade)));
				} else if(cmd.equals("pop_up")) {
					// Money and VIP are stored even when the popup is not shown.
					Info.MONEY = params.getLong("new_money");
					Info.VIP = params.getInt("is_vip") == 1;
					// The popup text is shown only when APP_STORE is 0 or payments are enabled.
					if(Config.APP_STORE == 0 || Config.USE_PAYMENT) {
						String str =  Utils.alignString(params.getUtfString("content"), dialogWidth-60, font20);
						popupLabel.setText(str);
						popupLabel.pack();
						popupLabel.setPosition((dialogWidth-popupLabel.getWidth())/2, 50);
						popupBoard.clearActions();
						popupBoard.addAction(Actions.parallel(
								Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut),
								Actions.alpha(1.0f, 0.6f,
										Interpolation.fade)));
						alertMarquee.setVisible(true);
					}
				}  else if(cmd.equals("top_rich")) {
					// The list is built only from the first response. Later responses just hide
					// the loading label and show the scroll pane.
					if(!loadTopRich) {
						ISFSArray array = params.getSFSArray("top");
						Label.LabelStyle style1 = new Label.LabelStyle(font15, Color.WHITE);
						Label.LabelStyle style2 = new Label.LabelStyle(FontFactory.getNumberFont(), Color.YELLOW);
						topRichContainer.clear();
						// Rows are added from the last index to the first, so server index 0,
						// which gets the top1 icon, ends up as the bottom row.
						for(int i=array.size()-1;i>=0;i--) {
							ISFSObject entry = array.getSFSObject(i);
							Image background = new Image(stateLoader.assignRegion("toptab2"));
							Image iconTop;
							
							// Indices 0 to 2 get their own rank icons; every other index shares
							// top4.
							if(i == 0) {
								iconTop = new Image(stateLoader.assignRegion("top1"));
							}
							else if(i == 1) {
								iconTop = new Image(stateLoader.assignRegion("top2"));
							}
							else if(i == 2) {
								iconTop = new Image(stateLoader.assignRegion("top3"));
							}
							else {
								iconTop = new Image(stateLoader.assignRegion("top4"));
							}
							
							Image avatar = new Image(avatarDefault);
							String nickName = entry.getUtfString("fb_name");
							// Names longer than 28 characters become 25 characters plus "...",
							// which is 28 in total.
							if(nickName.length()>28) {
								nickName = nickName.substring(0,25)+"...";
							}
							Label name = new Label(nickName, style1);
							Label content = new Label(NumberFormat.getInstance().format(entry.getLong("money"))+Config.SUFFIX_MONEY, style2);
							avatar.setSize(50, 50);
							// The avatar starts as the default image until the downloader replaces
							// it.
							avatarDownloader.download(entry.getUtfString("avatar"), avatar);
							
							topRichContainer.add(new TopItem(background, iconTop, avatar, name, content)).size(background.getWidth(), background.getHeight()).padTop(2);
							topRichContainer.row();
						}
					}
					loadTopRich = true;
					topRichLoadingLabel.setVisible(false);
					topRichScroll.setVisible(true);
				} else if(cmd.equals("top_reset")) {
					// Built only once, like the rich list. Every row here uses the top1 icon.
					if(!loadTopReset) {
						ISFSArray array = params.getSFSArray("top");
						Label.LabelStyle style1 = new Label.LabelStyle(font15, Color.WHITE);
						Label.LabelStyle style2 = new Label.LabelStyle(font15, Color.DARK_GRAY);
						topResetContainer.clear();
						for(int i=array.size()-1;i>=0;i--) {
							ISFSObject entry = array.getSFSObject(i);
							Image background = new Image(stateLoader.assignRegion("mail_bar"));
							Image iconTop = new Image(stateLoader.assignRegion("top1"));
							Image avatar = new Image(avatarDefault);
							Label name = new Label(entry.getUtfString("fb_name"), style1);
							Label content = new Label("Phá sản "+NumberFormat.getInstance().format(entry.getInt("reset"))+" lần", style2);
							avatar.setSize(50, 50);
							avatarDownloader.download(entry.getUtfString("avatar"), avatar);
							
							topResetContainer.add(new TopItem(background, iconTop, avatar, name, content)).size(background.getWidth(), background.getHeight()).padTop(2);
							topResetContainer.row();
						}
					}
					loadTopReset = true;
					topResetLoadingLabel.setVisible(false);
					topResetScroll.setVisible(true);
				} else if(cmd.equals("ask_reset")) {
					
					resetBoard.clearActions();
					resetBoard.addAction(Actions.parallel(
							Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut),
							Actions.alpha(1.0f, 0.6f,
									Interpolation.fade)));
					// The regular marquee is shown only if the alert marquee is not already up.
					if(!alertMarquee.isVisible())
						marquee.setVisible(true);
				} else if(cmd.equals("bonus_money")) {
					int bonus = params.getInt("bonus");
					int seat = params.getInt("seat");
					// The bonus animation runs for every seat. Money and the popup are updated
					// only when the bonus is for this player's seat.
					onBonusMoney(seat, bonus);
					if(seat == getMySeat()) {
						Info.MONEY = params.getLong("new_money");
						String str =  Utils.alignString(params.getUtfString("reason"), dialogWidth-60, font20);
						popupLabel.setText(str);
						popupLabel.pack();
						popupLabel.setPosition((dialogWidth-popupLabel.getWidth())/2, 50);
						popupBoard.clearActions();
						popupBoard.addAction(Actions.parallel(
								Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut),
								Actions.alpha(1.0f, 0.6f,
										Interpolation.fade)));
						alertMarquee.setVisible(true);
					}
				}
				else {
					// Any command not handled above goes to the concrete state.
					onUpdateResponseQueue(cmd, params);
				}
			}
			
			// The clock and the world, stage and subclass updates run every Running frame, whether
			// or not a response came in.
			timeLabel.setText(sdf.format(Calendar.getInstance().getTime()));
			world.setDelta(deltaT);
			frontStage.act(deltaT);
			backStage.act(deltaT);
			onUpdate(deltaT);
		}
	}
}
