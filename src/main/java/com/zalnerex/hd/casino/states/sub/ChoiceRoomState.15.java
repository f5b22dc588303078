package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Documents;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.Sms;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.utils.Utils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class ChoiceRoomState extends ChoiceState {
	private BitmapFont font15;
	private Label gameRuleTitleLabel;
	private Label gameRuleContentLabel;
	private Button talaRuleButton;
	private Button pokerRuleButton;
	private Button liengRuleButton;
	private Button tldlRuleButton;
	private Button bacayRuleButton;
	private Button samRuleButton;
	private Button maubinhRuleButton;
	private Button xitoRuleButton;
	private Button tlmnRuleButton;
	private Table listRuleButtonsContainer;
	private List<Button> cheapSmsButton;
	private List<Button> allSmsButton;
	private String username = "";

	/**
	 * Rebuilds the rule tab strip from Info.ACTIVE_GAMES; the table is cleared first so calling
	 * this again does not append duplicate cells.
	 */
	private void initGameRule() {
		listRuleButtonsContainer.clear();
		int size = Info.ACTIVE_GAMES.size();
		int sizeButonRule = 100;
		int padLeftSize = 5;

		// Walks the list from last to first, so buttons are laid out in reverse list order, while
		// the entry at index 0 still decides which rule is shown and checked at start.
		for (int i = size - 1; i >= 0; i--) {
			int gameId = Info.ACTIVE_GAMES.get(i);
			switch (gameId) {
			case 0:
				if (i == 0) {
					gameRuleTitleLabel.setText("LUẬT CHƠI TÁ LẢ");
					gameRuleContentLabel.setText(Documents.getRule(0));
					talaRuleButton.setChecked(true);
				}
				talaRuleButton.setChecked(true);
				listRuleButtonsContainer.add(talaRuleButton)
						.height(sizeButonRule).width(127).padLeft(padLeftSize);
				break;
			case 2:
				if (i == 0) {
					gameRuleTitleLabel.setText("LUẬT CHƠI TLĐL");
					gameRuleContentLabel.setText(Documents.getRule(2));
					tldlRuleButton.setChecked(true);
				}
				listRuleButtonsContainer.add(tldlRuleButton)
						.height(sizeButonRule).width(127).padLeft(padLeftSize);
				break;
			case 3:
				if (i == 0) {
					gameRuleTitleLabel.setText("LUẬT CHƠI BA CÂY");
					gameRuleContentLabel.setText(Documents.getRule(3));
					bacayRuleButton.setChecked(true);
				}
				listRuleButtonsContainer.add(bacayRuleButton)
						.height(sizeButonRule).width(127).padLeft(padLeftSize);
				break;
			case 4:
				if (i == 0) {
					gameRuleTitleLabel.setText("LUẬT CHƠI POKER");
					gameRuleContentLabel.setText(Documents.getRule(4));
					pokerRuleButton.setChecked(true);
				}
				listRuleButtonsContainer.add(pokerRuleButton)
						.height(sizeButonRule).width(127).padLeft(padLeftSize);
				break;
			case 5:
				if (i == 0) {
					gameRuleTitleLabel.setText("LUẬT CHƠI XÌ TỐ");
					gameRuleContentLabel.setText(Documents.getRule(5));
					xitoRuleButton.setChecked(true);
				}
				listRuleButtonsContainer.add(xitoRuleButton)
						.height(sizeButonRule).width(127).padLeft(padLeftSize);
				break;
			case 6:
				if (i == 0) {
					gameRuleTitleLabel.setText("LUẬT CHƠI LIÊNG");
					gameRuleContentLabel.setText(Documents.getRule(6));
					liengRuleButton.setChecked(true);
				}
				listRuleButtonsContainer.add(liengRuleButton)
						.height(sizeButonRule).width(127).padLeft(padLeftSize);
				break;
			case 7:
				if (i == 0) {
					gameRuleTitleLabel.setText("LUẬT CHƠI SÂM");
					gameRuleContentLabel.setText(Documents.getRule(7));
					samRuleButton.setChecked(true);
				}
				listRuleButtonsContainer.add(samRuleButton)
						.height(sizeButonRule).width(127).padLeft(padLeftSize);
				break;
			case 8:
				if (i == 0) {
					gameRuleTitleLabel.setText("LUẬT CHƠI MẬU BINH");
					gameRuleContentLabel.setText(Documents.getRule(8));
					maubinhRuleButton.setChecked(true);
				}
				listRuleButtonsContainer.add(maubinhRuleButton)
						.height(sizeButonRule).width(127).padLeft(padLeftSize);
				break;
			case 10:
				if (i == 0) {
					gameRuleTitleLabel.setText("LUẬT CHƠI TLMN");
					gameRuleContentLabel.setText(Documents.getRule(10));
					tlmnRuleButton.setChecked(true);
				}
				listRuleButtonsContainer.add(tlmnRuleButton)
						.height(sizeButonRule).width(127).padLeft(padLeftSize);
				break;

			// Game ids with no rule button are skipped and add no cell.
			default:
				break;
			}
		}
	}

	/**
	 * Builds the SMS top-up buttons from the server's SMS list. Does nothing when that list is
	 * null, leaving any earlier lists as they were.
	 */
	private void initSms() {
		Sms[] sms = ((Casino) parent).getSmsInfo();
		if (sms != null) {
			String name;
			if (Info.LOGIN_TYPE == 1) {
				name = Info.ID;
			} else {
				name = Info.USER_NAME;
			}
			// load danh sách sms khi load cái mới hoặc khi load lại trang
			if (!username.equals(name)) {
				cheapSmsButton = new ArrayList<Button>();
				allSmsButton = new ArrayList<Button>();
				username = (Info.LOGIN_TYPE == 1 ? Info.ID : Info.USER_NAME);
				for (int i = 0; i < sms.length; i++) {
					TextureRegion up = loader.assignRegion("tab_sms_on");
					TextureRegion down = loader.assignRegion("tab_sms_down");
					// Copied into finals so the click listeners below can capture each entry's own
					// values.
					final String number = sms[i].number;
					final String syntax = sms[i].syntax;
					final long cost = sms[i].cost;

					// khi nhấn vào sms, hiện hộp thoại hỏi có chắc chắn gửi sms
					// này
					final Button smsButton = new Button(
							new TextureRegionDrawable(up),
							new TextureRegionDrawable(down));
					smsButton.addListener(new ClickListener() {
						public void clicked(InputEvent event, float x, float y) {
							// The prompt is wrapped to dialogWidth - 30 so it fits inside the
							// dialog with a margin.
							String message = Utils
									.alignString(
											"Bạn có chắc chắn gửi một tin nhắn "
													+ NumberFormat
															.getInstance()
															.format(cost)
													+ "Đ không?",
											dialogWidth - 30, FontFactory
													.getFont22());
							confirmLabel.setText(message);
							confirmLabel.pack();
							// Centres the label horizontally, e.g. dialogWidth 600 and label width
							// 400 give x = 100.
							confirmLabel.setPosition(
									(dialogWidth - confirmLabel.getWidth()) / 2,
									60);
							// hide khi bấm chấp nhận
							okConfirmButton.clearActions();
							okConfirmButton
									.addListener(new ClickListener() {
										public boolean touchDown(
												InputEvent event, float x,
												float y, int pointer, int button) {
											// Only button 0 is accepted; returning false means
											// this listener gets no touchUp for that press, so
											// nothing is sent.
											if (button == 0) {
												okConfirmButton.setColor(0.8f,
														0.8f, 0.8f, 1);
												return true;
											}
											return false;
										}

										public void touchUp(InputEvent event,
												float x, float y, int pointer,
												int button) {
											okConfirmButton
													.setColor(1, 1, 1, 1);
											confirmTable.clearActions();
											// Closes the dialog by shrinking it to zero over 0.4s
											// while it fades out over 0.6s.
											confirmTable
													.addAction(Actions
															.parallel(
																	Actions.scaleTo(
																			0,
																			0,
																			0.4f,
																			Interpolation.swingIn),
																	Actions.alpha(
																			0,
																			0.6f,
																			Interpolation.fade)));
											alertMarquee.setVisible(false);
											if (telephone != null) {
												// Sends only while the button is fully opaque; after
												// the first send its alpha drops to 0.3, so
												// confirming again on the same button sends nothing
												// more.
												if (smsButton.getColor().a == 1) {
													smsButton.setColor(1, 1, 1,
															0.3f);
													telephone.sendSms(number,
															syntax, null);
												}
											}
										}
									});

							// ẩn/hiện hộp thoại cảnh báo
							confirmTable.clearActions();
							// Opens the dialog by scaling it up and fading it in, the reverse of
							// the close animation.
							confirmTable.addAction(Actions.parallel(
									Actions.scaleTo(1, 1, 0.4f,
											Interpolation.swingOut),
									Actions.alpha(1, 0.6f, Interpolation.fade)));
							// The regular marquee and the alert marquee are never shown together;
							// the alert one replaces it while the dialog is open.
							if (marquee.isVisible())
								marquee.setVisible(false);
							alertMarquee.setVisible(true);
						}
					});

					Table costTable = new Table();
					// left
					costTable.align(8);
					Label.LabelStyle labelStyle = new Label.LabelStyle(
							FontFactory.getFont22(), Color.WHITE);
					costTable.add(new Label("SMS", labelStyle));
					labelStyle = new Label.LabelStyle(FontFactory.getFont22(),
							Color.RED);
					costTable
							.add(new Label(sms[i].cost + "Đ:", labelStyle))
							.padLeft(10);
					labelStyle = new Label.LabelStyle(FontFactory.getFont22(),
							Color.ORANGE);
					costTable.add(
							new Label(String.valueOf(Config.SUFFIX_MONEY) + sms[i].money,
									labelStyle)).padLeft(10);
					costTable.setPosition(20, 20);
					smsButton.addActor(costTable);

					Table syntaxTable = new Table();
					// left
					syntaxTable.align(8);
					labelStyle = new Label.LabelStyle(font15, new Color(1, 1, 1,
							0.5f));
					syntaxTable.add(new Label("Soạn tin: ", labelStyle));
					labelStyle = new Label.LabelStyle(font15, Color.WHITE);
					syntaxTable.add(new Label(syntax, labelStyle)).padLeft(10);
					labelStyle = new Label.LabelStyle(font15, new Color(1, 1, 1,
							0.5f));
					syntaxTable.add(new Label("gửi", labelStyle)).padLeft(5);
					labelStyle = new Label.LabelStyle(font15, Color.WHITE);
					syntaxTable.add(new Label(sms[i].number, labelStyle))
							.padLeft(5);
					syntaxTable.setPosition(20, 50);
					smsButton.addActor(syntaxTable);
					
					// thêm vào danh sách sms ngon
					if (sms[i].type == 0) {
						cheapSmsButton.add(smsButton);
					}
					
					// thêm vào danh sách all sms
					allSmsButton.add(smsButton);
				}
			}
		}
	}
}
