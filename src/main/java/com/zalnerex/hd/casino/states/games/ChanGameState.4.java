package com.zalnerex.hd.casino.states.games;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ChanGameState extends GameState {

	private StateLoader loader = new StateLoader(parent, new String[]{"data/casino/ui.pack", "data/casino/chanUI.pack"});
	private Table tableConfirmGa, tableXuongU, tableNoticeU;
	private Label moneyVaoga, notice, title, first, labelNotice, labelCuocxuong,five,second,three,four;
	private Button yesButton, noButton, rightButton, leftButton;
	private Image chiuBGImage, khongChiuBGImage, tracuaBGImage, uBGImage,
			khongUBGImage, xuongAutoBGImage, xoaBGImage, xuongcuocBGImage,
			xemnocBGImage;
	private TextButton chiuButton, khongChiuButton, tracuaButton, uButton,
			khongUButton, xuongAutoButton, xoaButton, xuongcuocButton,
			xemnocButton;
	private Table bangcuocxuong;
	private TextButton[] minusLabel = new TextButton[5];

	/***
	 * dialog xac nhan vao ga
	 */
	private void initTableConfirmGa() {
		tableConfirmGa = new Table();
		tableConfirmGa.setTransform(true);
		tableConfirmGa.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);
		// With transform on, scale and rotation of the whole dialog pivot around (400, 240).
		tableConfirmGa.setOrigin(400, 240);
		frontStage.addActor(tableConfirmGa);

		TextureRegion trr = loader.assignRegion("dialog");
		Image BG = new Image(new TextureRegionDrawable(trr));
		// The dialog is centred vertically on a hard-coded y of 240 instead of on VIRTUAL_HEIGHT.
		BG.setPosition(Game.VIRTUAL_WIDTH / 2.0f - trr.getRegionWidth() / 2.0f,
				240 - trr.getRegionHeight() / 2.0f);
		tableConfirmGa.addActor(BG);

		trr = loader.assignRegion("button_yes_up");
		yesButton = new Button(new TextureRegionDrawable(trr));
		yesButton.setPosition(Game.VIRTUAL_WIDTH / 2.0f + 25, 270);
		yesButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Only a left press is taken. Returning true is what makes touchUp fire
				// afterwards, even if the pointer is released off the button.
				if (button == Input.Buttons.LEFT) {
					yesButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					return true;
				}
				return false;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				yesButton.setColor(1, 1, 1, 1f);
				ISFSObject data = new SFSObject();
				// tra_loi is 1 for yes and 0 for no, and the dialog closes right after the answer
				// is sent.
				data.putInt("tra_loi", 1);
				connector.sendUDP("game.xac_nhan_vao_ga", data,false);
				_showConfirmGaTable(false, true);
			}
		});

		trr = loader.assignRegion("button_no_up");
		noButton = new Button(new TextureRegionDrawable(trr));
		noButton.setPosition(Game.VIRTUAL_WIDTH / 2.0f - 25
				- trr.getRegionWidth(), 270);
		noButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (button == Input.Buttons.LEFT) {
					noButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					return true;
				}
				return false;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				noButton.setColor(1, 1, 1, 1f);
				ISFSObject data = new SFSObject();
				data.putInt("tra_loi", 0);
				connector.sendUDP("game.xac_nhan_vao_ga", data,false);
				_showConfirmGaTable(false, true);
			}
		});

		Label.LabelStyle style = new Label.LabelStyle();
		style.font = FontFactory.getFont22();
		style.fontColor = new Color(1, 1, 1, 1f);

		moneyVaoga = new Label("Số tiền bạn phải vào gà là 10K. \n Bạn có đồng ý không?", style);
		moneyVaoga.setAlignment(1);
		moneyVaoga.setPosition(400 - moneyVaoga.getWidth() / 2, 170);

		tableConfirmGa.addActor(yesButton);
		tableConfirmGa.addActor(noButton);
		tableConfirmGa.addActor(moneyVaoga);
		
		_showConfirmGaTable(false, false);

	}

	/**
	 * bang thong bao danh bai
	 */
	private void initTableNoticeU() {
		tableNoticeU = new Table();
		tableNoticeU.setTransform(true);
		tableNoticeU.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);
		frontStage.addActor(tableNoticeU);
		TextureRegion trr = loader.assignRegion("BGThongbao");
		Image BGTableNotice = new Image(new TextureRegionDrawable(trr));
		BGTableNotice.setPosition(
				Game.VIRTUAL_WIDTH / 2.0f - trr.getRegionWidth() / 2.0f, 80);

		Label.LabelStyle style = new Label.LabelStyle();
		style.font = FontFactory.getFont18();
		style.fontColor = new Color(0.21176471f, 0.14901961f, 0.14117648f, 1);

		labelNotice = new Label("",style);
		labelNotice.setAlignment(0);
		labelNotice.setPosition(400, 160);
		tableNoticeU.addActor(BGTableNotice);
		tableNoticeU.addActor(labelNotice);
		// The notice is parked below the visible area and shown by moving it, not by changing
		// visibility.
		tableNoticeU.setPosition(0, -500);
	}

	private LinkedHashMap<Integer, Integer> cuocxuongByValue;
	/**
	 * Slots 0 to 15 are on/off bets whose count is only ever 0 or 1. Slots 16 to 20 can be stacked
	 * up to maxSolanXuong, and each is paired with minusLabel[slot - 16]. currentSolanXuong holds
	 * each slot's count, and cuocxuongByValue holds only the slots chosen.
	 */
	private TextButton[] cuocxuong = new TextButton[21];
	private int[] maxSolanXuong = new int[21];
	private int[] currentSolanXuong = new int[21];

	private void initTableCuocxuong() {
		bangcuocxuong = new Table();
		// Returning true on every touchDown swallows touches on the panel, so they never reach
		// actors behind it.
		bangcuocxuong.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}
		});
		bangcuocxuong.setTransform(true);
		bangcuocxuong.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);
		frontStage.addActor(bangcuocxuong);
		TextureRegion trr = loader.assignRegion("BGCuocU");
		Image BGXuongCuoc = new Image(new TextureRegionDrawable(trr));
		BGXuongCuoc.setPosition(0, 0);
		trr = loader.assignRegion("BGChonCuoc");
		Image BGChonCuoc = new Image(new TextureRegionDrawable(trr));
		BGChonCuoc.setPosition(370, 80);
		
		bangcuocxuong.addActor(BGChonCuoc);
		bangcuocxuong.addActor(BGXuongCuoc);
		

		Label.LabelStyle style = new Label.LabelStyle();
		style.font = FontFactory.getFont22();
		style.fontColor = new Color(0.21176471f, 0.14901961f, 0.14117648f, 1);
		
		Label.LabelStyle style3 = new Label.LabelStyle();
		style3.font = FontFactory.getFont18();
		style3.fontColor = new Color(0.21176471f, 0.14901961f, 0.14117648f, 1);

		labelCuocxuong = new Label("",style3);
		labelCuocxuong.setAlignment(2);
		
		labelCuocxuong.setPosition(520 - labelCuocxuong.getWidth() / 2,160);
		bangcuocxuong.addActor(labelCuocxuong);
		
		style3.font=FontFactory.getFont15();
		notice = new Label("",style3);
		notice.setAlignment(1);
		notice.setPosition(520 - notice.getWidth() / 2,120);
		bangcuocxuong.addActor(notice);
		
		TextButton.TextButtonStyle textBtStytle = new TextButton.TextButtonStyle();
		textBtStytle.font = FontFactory.getFont22();
		textBtStytle.fontColor = new Color(0.21176471f, 0.14901961f, 0.14117648f,1);
		// The first 11 bets go in a left column at x=30 that is 150 wide. The rest go at x=205 and
		// are 100 wide. Rows sit 40 apart from y=36, so i=11 lands at y=36 and i=20 at y=396.
		for (int i = 0; i < 21; i++) {
			cuocxuong[i] = new TextButton(getCuocxuong(i) + "", textBtStytle);
			if (i < 11) {
				cuocxuong[i].setPosition(30, i * 40 + 36);
				cuocxuong[i].setBounds(30, i * 40 + 36, 150, 35);
			} else {
				cuocxuong[i].setPosition(205, (i - 11) * 40 + 36);
				cuocxuong[i].setBounds(205, (i - 11) * 40 + 36, 100, 35);
			}
			// Alignment 8 is left in libGDX Align, so the bet names line up on the left edge of
			// each button.
			cuocxuong[i].getLabel().setAlignment(8);
			bangcuocxuong.addActor(cuocxuong[i]);
			final int index = i;
			cuocxuong[i].addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// For on/off bets the alpha is the selection flag: 1 means unselected and 0.4
					// means selected. Anything that changes this button's alpha elsewhere also
					// flips its state.
					if (index < 16) {
						if (cuocxuong[index].getColor().a == 1) {
							cuocxuong[index].getColor().a = 0.4f;
							currentSolanXuong[index] = 1;
							cuocxuongByValue.put(index,
									currentSolanXuong[index]);
							setTextLabelCuocXuong();
						} else {
							cuocxuong[index].getColor().a = 1;
							currentSolanXuong[index] = 0;
							cuocxuongByValue.remove(index);
							setTextLabelCuocXuong();
						}
					} else {

						// A stackable bet rises by one per click. Once it is at the max, a click
						// only dims it to 0.4 and keeps the map entry at the max, so the count
						// never exceeds maxSolanXuong.
						if (currentSolanXuong[index] < maxSolanXuong[index]) {
							currentSolanXuong[index] = currentSolanXuong[index] + 1;
							cuocxuong[index].getColor().a = 1;
							cuocxuong[index]
									.setText(getCuocxuong(index)
											+ " ("
											+ currentSolanXuong[index] + ")");
							cuocxuongByValue.put(index,
									currentSolanXuong[index]);
							setTextLabelCuocXuong();
							// Slot index 16 to 20 maps to minus button 0 to 4.
							if (currentSolanXuong[index] > 0)
								minusLabel[index - 16].setVisible(true);
						} else {
							cuocxuong[index].getColor().a = 0.4f;
							cuocxuongByValue.put(index, maxSolanXuong[index]);
						}
					}
				}
			});
		}

		TextButton.TextButtonStyle style2 = new TextButton.TextButtonStyle();
		style2.font = FontFactory.getFont30();
		style2.fontColor = new Color(Color.WHITE);
		for (int i = 0; i < 5; i++) {
			final int index = i;
			minusLabel[i] = new TextButton(" - ", style2);
			// y=231+40i puts minus button 0 beside bet 16 at y=236 and button 4 beside bet 20 at
			// y=396.
			minusLabel[i].setPosition(335, i * 40 + 231);
			minusLabel[i].setBounds(335, i * 40 + 231, 50, 40);
			minusLabel[i].addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Takes one off a stackable bet. While the count stays above 0, the bet turns
					// bright again if it is below the max and the map is updated. At 0, the plain
					// caption comes back, the minus button hides and the slot leaves the map.
					if (currentSolanXuong[index + 16] > 0) {
						currentSolanXuong[index + 16] -= 1;
						minusLabel[index].setVisible(true);
						if (currentSolanXuong[index + 16] != 0) {
							if (currentSolanXuong[index + 16] < maxSolanXuong[index + 16]) {
								cuocxuong[index + 16].getColor().a = 1;
							}
							cuocxuong[index + 16]
									.setText(getCuocxuong(index + 16)
											+ " ("
											+ currentSolanXuong[index + 16]
											+ ")");
							cuocxuongByValue.put(index + 16,
									currentSolanXuong[index + 16]);
							setTextLabelCuocXuong();
						} else {
							cuocxuong[index + 16]
									.setText(getCuocxuong(index + 16));

							minusLabel[index].setVisible(false);
							cuocxuongByValue.remove(index + 16);
							setTextLabelCuocXuong();
						}
					} else {
						minusLabel[index].setVisible(false);
						cuocxuongByValue.remove(index + 16);
						setTextLabelCuocXuong();
					}
				}
			});
			minusLabel[i].setVisible(false);
			bangcuocxuong.addActor(minusLabel[i]);
		}

		trr = loader.assignRegion("button_view_right");
		rightButton = new Button(new TextureRegionDrawable(trr));
		rightButton.setPosition(380, 230);
		rightButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (button == Input.Buttons.LEFT) {
					rightButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					return true;
				}
				return false;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				rightButton.setColor(1, 1, 1, 1f);
				leftButton.setVisible(true);
				rightButton.setVisible(false);
				bangcuocxuong.addAction(Actions.moveTo(0, 0, 0.1f));
			}
		});
		trr = loader.assignRegion("button_view_left");
		leftButton = new Button(new TextureRegionDrawable(trr));
		leftButton.setPosition(380, 230);
		leftButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (button == Input.Buttons.LEFT) {
					leftButton.setColor(0.8f, 0.8f, 0.8f, 1f);
					return true;
				}
				return false;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				leftButton.setColor(1, 1, 1, 1f);
				leftButton.setVisible(false);
				rightButton.setVisible(true);
				bangcuocxuong.addAction(Actions.moveTo(-305, 0, 0.1f));
			}
		});
		rightButton.setVisible(false);
		leftButton.setVisible(true);
		bangcuocxuong.addActor(rightButton);
		bangcuocxuong.addActor(leftButton);

		// The panel starts far off to the left. The view buttons slide it to x=0 (fully shown) or
		// x=-305 (partly shown) over 0.1 s, and only one of the two is visible at a time.
		bangcuocxuong.setPosition(-900, 0);
	}

	/**
	 * Builds the comma-separated summary in the order bets were first picked, because a
	 * LinkedHashMap keeps insertion order. A stacked bet shows its count first, for example "3 "
	 * plus the bet name. The click handlers write to cuocxuongByValue, so it has to exist before
	 * this panel takes clicks.
	 */
	private void setTextLabelCuocXuong() {
		Iterator<Map.Entry<Integer, Integer>> it = cuocxuongByValue.entrySet().iterator();
		String laAssign = "";
		boolean isTrue=false;
		while (it.hasNext()) {
			if(!isTrue){
				isTrue=true;
			}else
				laAssign+=", ";
				
			Map.Entry<Integer, Integer> pairs = it.next();
			int amount=pairs.getValue();
			int index = pairs.getKey();
			if(index<16){
				laAssign += getCuocxuongInTabel(index);
			}else{
				if(amount==1){
					laAssign+= getCuocxuongInTabel(index);
				}else if(amount>1){
					laAssign += amount+" "+getCuocxuongInTabel(index);
				}
			}
		}
		labelCuocxuong.setPosition(520 - labelCuocxuong.getWidth() / 2,160);
		// Wraps the summary to a width of 200 using the 18-size font.
		labelCuocxuong.setText(aliasLine(laAssign,FontFactory.getFont18(),200));
	}

	/**
	 * bang thong bao xuong u
	 */
	private void initTableXuongU() {
		tableXuongU = new Table();
		tableXuongU.setTransform(true);
		tableXuongU.setSize(Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);
		frontStage.addActor(tableXuongU);
		TextureRegion trr = loader.assignRegion("BGXuongU");
		Image BGTableXuongU = new Image(new TextureRegionDrawable(trr));
		BGTableXuongU.setPosition(
				Game.VIRTUAL_WIDTH / 2.0f - trr.getRegionWidth() / 2.0f, 50);

		Label.LabelStyle style = new Label.LabelStyle();
		style.font = FontFactory.getFont15();
		style.fontColor = new Color(Color.WHITE);

		title = new Label("Người chơi",style);
		title.setAlignment(0);
		title.setPosition(300, 100);
		
		first = new Label("Cược xướng",style);
		first.setAlignment(1);
		first.setPosition(300, 130);
		
		second = new Label("Cược sai",style);
		second.setAlignment(1);
		second.setColor(new Color(0.60784316f, 0.15686275f, 0f, 1f));
		second.setPosition(400, 150);
		
		
		four = new Label("Ù đè:",style);
		four.setAlignment(1);
		four.setPosition(400, 170);
		
		five = new Label("",style);
		five.setAlignment(1);
		five.setPosition(400, 210);
		
		three = new Label("Nghỉ ăn tiền.",style);
		three.setAlignment(1);
		three.setColor(new Color(0.60784316f, 0.15686275f, 0f, 1f));
		three.setPosition(400, 190);

		tableXuongU.addActor(BGTableXuongU);
		tableXuongU.addActor(title);
		tableXuongU.addActor(first);
		tableXuongU.addActor(second);
		tableXuongU.addActor(three);
		tableXuongU.addActor(four);
		tableXuongU.addActor(five);
		tableXuongU.setPosition(0, -500);
	}

	/**
	 * Every special control and its background is hidden by moving it to (0, 500), not by
	 * setVisible. To show one again, its real position has to be set.
	 */
	private void turnOffAllSpecialControlButton() {
		chiuBGImage.setPosition(0, 500);
		khongChiuBGImage.setPosition(0, 500);
		tracuaBGImage.setPosition(0, 500);
		uBGImage.setPosition(0, 500);
		khongUBGImage.setPosition(0, 500);
		xuongAutoBGImage.setPosition(0, 500);
		xoaBGImage.setPosition(0, 500);
		xuongcuocBGImage.setPosition(0, 500);
		xemnocBGImage.setPosition(0, 500);

		chiuButton.setPosition(0, 500);
		khongChiuButton.setPosition(0, 500);
		tracuaButton.setPosition(0, 500);
		uButton.setPosition(0, 500);
		khongUButton.setPosition(0, 500);
		xuongAutoButton.setPosition(0, 500);
		xoaButton.setPosition(0, 500);
		xuongcuocButton.setPosition(0, 500);
		xemnocButton.setPosition(0, 500);

	}
}
