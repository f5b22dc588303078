package com.zalnerex.hd.casino.states;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.Sms;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Telephone;
import com.zalnerex.hd.utils.Utils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class GameState extends com.zalnerex.hd.impl.State {
	/** Id name */
	private String username = "";

	/** Render states */
	public static enum State { Loading, Running };

	/** Sms */
	private List<Button> allSmsButton, cheapSmsButton;

	/** Dialog alert */
	private StretchImage marquee, alertMarquee;
	private Table alertBoard;
	private Label alertLabel, confirmLabel;
	private Button okButton, okConfirmButton;
	private Table confirmTable;
	private float dialogWidth;
	private float dialogHeight;

	/** Font */
	private BitmapFont font15;
	private BitmapFont font30;

	/** Telephone */
	protected Telephone telephone;

	/** Assets */
	private StateLoader stateLoader;

	// ---------------------------------Initiation------------------------------------//

	/**
	 * Builds the list of sms buttons whenever the logged in user changes
	 */
	private void initSms() {
		// With no sms info the existing lists and cached username stay as they are.
		Sms sms[] = ((Casino) parent).getSmsInfo();
		if (sms != null) {
			// Lists are rebuilt only when the logged-in identity differs from the cached one, so
			// the same user keeps the existing buttons and their dimmed sent state. LOGIN_TYPE 1
			// uses Info.ID, anything else uses Info.USER_NAME.
			if(!username.equals(Info.LOGIN_TYPE==1?Info.ID:Info.USER_NAME)) {
				cheapSmsButton = new ArrayList<Button>();
				allSmsButton = new ArrayList<Button>();
				username = Info.LOGIN_TYPE==1?Info.ID:Info.USER_NAME;
				for (int i = 0; i < sms.length; i++) {
					TextureRegion up = stateLoader.assignRegion("tab_sms_on");
					TextureRegion down = stateLoader.assignRegion("tab_sms_down");
					
					final String number = sms[i].number;
					final String syntax = sms[i].syntax;
					final long cost = sms[i].cost;
					final Button smsButton = new Button(new TextureRegionDrawable(up), new TextureRegionDrawable(down));
					smsButton.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							String msg = Utils.alignString("Bạn có chắc chắn gửi một tin nhắn " +
										NumberFormat.getInstance().format(cost) + "Đ không?", 
										dialogWidth - 30, FontFactory.getFont22());
							confirmLabel.setText(msg);
	                        confirmLabel.pack();
							// Centered horizontally at a fixed height of 60.
							confirmLabel.setPosition((dialogWidth - confirmLabel.getWidth()) / 2, 60);
							
							okConfirmButton.clearActions();
							okConfirmButton.addListener(new ClickListener() {
								@Override
								public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
									// Returning true only for the left button is what makes
									// touchUp fire; other buttons get no dimming and no send.
									if (button == Buttons.LEFT) {
										okConfirmButton.setColor(.8f, .8f, .8f, 1f);
										return true;
									}
									return false;
								}
								@Override
								public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
									okConfirmButton.setColor(1, 1, 1, 1);
									confirmTable.clearActions();
									// Scaling to 0 while fading out closes the confirm dialog; the
									// opening animation below reverses it.
									confirmTable.addAction(Actions.parallel(
											Actions.scaleTo(0, 0, .4f, Interpolation.swingIn),
											Actions.alpha(0, .6f, Interpolation.fade)));
									alertMarquee.setVisible(false);
									if (telephone != null) {
										// a dimmed button means its sms was already sent
										if(smsButton.getColor().a == 1) {
											// Dimming happens before sending, so confirming this
											// button again no longer sends.
											smsButton.setColor(1, 1, 1, .3f);
											telephone.sendSms(number, syntax, null);
										}
									}
								}
							});
							
							confirmTable.clearActions();
							confirmTable.addAction(Actions.parallel(
									Actions.scaleTo(1, 1, .4f, Interpolation.swingOut),
									Actions.alpha(1, .6f, Interpolation.fade)));
							if(marquee.isVisible()) {
								marquee.setVisible(false);
							}
							alertMarquee.setVisible(true);
						}
					});
					
					Table temp1 = new Table();
					temp1.align(8); // left
					LabelStyle ls = new LabelStyle(font30, Color.WHITE);
					temp1.add(new Label("SMS", ls));
					temp1.add(new Label(sms[i].cost+"Đ:", ls)).padLeft(10);
					ls = new LabelStyle(font30, Color.ORANGE);
					temp1.add(new Label(Config.SUFFIX_MONEY+sms[i].money, ls)).padLeft(10);
					temp1.setPosition(20, 20);
					smsButton.addActor(temp1);
					
					temp1 = new Table();
					temp1.align(8); // left
					ls = new LabelStyle(font15, new Color(1, 1, 1, .5f));
					temp1.add(new Label("Soạn tin: ", ls));
					ls = new LabelStyle(font15, Color.WHITE);
					temp1.add(new Label(syntax, ls)).padLeft(10);
					ls = new LabelStyle(font15, new Color(1, 1, 1, .5f));
					temp1.add(new Label("gửi", ls)).padLeft(5);
					ls = new LabelStyle(font15, Color.WHITE);
					temp1.add(new Label(sms[i].number, ls)).padLeft(5);
					temp1.setPosition(20, 50);
					smsButton.addActor(temp1);
					
					// A type 0 button goes into both lists as the same instance, so dimming it
					// shows in either list.
					if (sms[i].type == 0) {
						cheapSmsButton.add(smsButton);
					}
					allSmsButton.add(smsButton);
				}
			}
		}
	}

	@Override
	public void onErrorDispatched(String message) {
		String msg = Utils.alignString(message, dialogWidth - 40, FontFactory.getFont22());
        alertLabel.setText(msg);
        alertLabel.pack();
		// Centers the label vertically in the space above the OK button and its 10 px gap, e.g.
		// height 300, button 60, label 40 gives (300 - 60 - 10 - 40) / 2 = 95.
		alertLabel.setPosition((dialogWidth - alertLabel.getWidth()) / 2,
				(dialogHeight - okButton.getHeight() - 10 - alertLabel.getHeight()) / 2);
		
		// Clearing first leaves exit as the only OK action, so dismissing an error always ends the
		// app.
		okButton.clearListeners();
		okButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.app.exit();
			}
		});
		
		alertBoard.clearActions();
		alertBoard.addAction(Actions.parallel(
				Actions.scaleTo(1, 1, .4f, Interpolation.swingOut),
				Actions.alpha(1, .6f, Interpolation.fade)));
		// Only one marquee shows at a time while a dialog is open.
		if(marquee.isVisible()) {
			marquee.setVisible(false);
		}
		alertMarquee.setVisible(true);
	}
}
