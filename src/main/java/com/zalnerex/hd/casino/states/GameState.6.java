package com.zalnerex.hd.casino.states;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.utils.Utils;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.List;

/**
 * Casino game state. Builds the lazily created dialog boards (room password, popup,
 * reset confirmation and VIP request) and wires their buttons to show, hide and animate them.
 */
public abstract class GameState extends com.zalnerex.hd.impl.State {
	
	public enum State {
		Loading,
		Running
	}
	
	protected SFSConnector connector;
	
	private BitmapFont font20;
	
	protected Stage frontStage;
	
	private StateLoader stateLoader;
	
	private TextField roomPassField;
	private Button okPassSettingButton;
	private Button closePassSettingButton;
	private Table passSettingBoard;
	
	private Label label;
	private Table toast;
	private StretchImage alertMarquee;
	
	private Label popupLabel;
	private Table popupBoard;
	private Button popupOkButton;
	
	private Table resetBoard;
	private Button okResetButton;
	private Button noResetButton;
	
	private List<Button> allSmsButton;
	
	private Table paymentBoard;
	private StretchImage marquee;
	
	private Table vipRequestBoard;
	private Button okVipButton;
	private Button noVipButton;
	private Label vipRequestLabel;
	
	/**
	 * The dialog's actors are built on the first call only; later calls reuse the same actors.
	 */
	private void initRoomPassSettingBoard() {
		if (passSettingBoard == null) {
			passSettingBoard = new Table();
			// Without transform a Table ignores its own scale when drawing its children, so the
			// scale-to-zero animations would have no visible effect.
			passSettingBoard.setTransform(true);
			
			// swallow touches so they don't reach actors behind the dialog
			passSettingBoard.addListener(new ClickListener() {
				
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			
			Image background = new Image(stateLoader.assignRegion("dialog"));
			passSettingBoard.addActor(background);
			
			// This centres the dialog in virtual coordinates. For example, a 400 px wide
			// background on an 800 px virtual width gives x = 200.
			passSettingBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2);
			// Scaling happens about the origin. Putting it at the centre of the background makes
			// the dialog grow and shrink from its middle rather than from a corner.
			passSettingBoard.setOrigin(background.getWidth() / 2, background.getHeight() / 2);
			
			String message = "Mật khẩu bàn chơi cần có ít nhất 3 ký tự và không được chứa ký tự đặc biệt.";
			// The text is wrapped to 40 px less than the dialog width, leaving a margin around the
			// label, which is then centred horizontally.
			message = Utils.alignString(message, background.getWidth() - 40, font20);
			
			final Label label = new Label(message, new Label.LabelStyle(font20, Color.WHITE));
			label.setPosition((background.getWidth() - label.getWidth()) / 2, 40);
			passSettingBoard.addActor(label);
			
			Image edit = new Image(stateLoader.assignRegion("phone_number"));
			edit.setPosition(38, 133);
			passSettingBoard.addActor(edit);
			
			TextFieldStyle txtFieldStyle = new TextFieldStyle();
			txtFieldStyle.font = font20;
			txtFieldStyle.fontColor = Color.WHITE;
			txtFieldStyle.messageFontColor = new Color(1.0f, 1.0f, 1.0f, 0.3f);
			
			roomPassField = new TextField("", txtFieldStyle);
			roomPassField.setBounds(45, 140, 283, 30);
			roomPassField.setMessageText("Mật khẩu bàn chơi");
			roomPassField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			
			roomPassField.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(roomPassField, 0, 0);
					return true;
				}
			});
			
			passSettingBoard.addActor(roomPassField);
			
			okPassSettingButton = new Button(new TextureRegionDrawable(stateLoader.assignRegion("button_ok_up")), null);
			okPassSettingButton.setPosition((background.getWidth() - okPassSettingButton.getWidth()) / 2, 180);
			okPassSettingButton.addListener(new ClickListener() {
				
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// Only a left-button press is accepted. Returning false for any other button
					// means touchUp is never delivered for that press. The 0.8 tint marks the
					// pressed state, and touchUp always restores full white.
					if (button == Buttons.LEFT) {
						okPassSettingButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// touchUp is delivered for every accepted press, even when the pointer is
					// released off the button, so the action runs on any left release.
					okPassSettingButton.setColor(1f, 1f, 1f, 1f);
					
					String pass = roomPassField.getText();
					// Null or empty input gets the "not entered" toast, and 1 or 2 characters get
					// the too-short toast. With 3 or more, for example "abc", the password is sent
					// and the dialog closes. Only the length is checked here.
					if (pass != null && pass.length() > 0) {
						if (pass.length() < 3)
							toast("Mật khẩu phải có ít nhất 3 ký tự!");
						else {
							ISFSObject params = new SFSObject();
							params.putUtfString("pass", pass);
							connector.send("game.set_room_pass", params, false);
							
							// marquee and alertMarquee are used without null checks in every
							// handler, so both must be set before any dialog button can be
							// pressed.
							marquee.setVisible(false);
							passSettingBoard.clearActions();
							// The shrink finishes in 0.4 s while the fade runs for 0.6 s, so the
							// board has shrunk away before it is fully transparent. Clearing
							// actions first stops a still-running show animation from competing
							// with the hide.
							passSettingBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
			                		Actions.alpha(0f, 0.6f, Interpolation.fade)));
						}
					} else
						toast("Chưa nhập mật khẩu!");
				}
			});
			passSettingBoard.addActor(okPassSettingButton);
			
			closePassSettingButton = new Button(new TextureRegionDrawable(stateLoader.assignRegion("close_messenger")), null);
			// The close button overhangs the dialog's right edge by 15 px and sits 10 px past its
			// lower edge.
			closePassSettingButton.setPosition(background.getWidth() - closePassSettingButton.getWidth() + 15F, -10F);
			closePassSettingButton.addListener(new ClickListener() {
				
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						closePassSettingButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					closePassSettingButton.setColor(1f, 1f, 1f, 1f);
					
	            	marquee.setVisible(false);
	            	
	                passSettingBoard.clearActions();
	                passSettingBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
	                		Actions.alpha(0f, 0.6f, Interpolation.fade)));
				}
			});
			passSettingBoard.addActor(closePassSettingButton);
		}
		
		// This runs on every call, not just the first. Any hide animation still in flight is
		// cancelled and scale is forced to 0, so the board is added invisible and whoever shows it
		// must animate it to scale 1. Only scale is reset; after a hide the alpha is left at 0, so
		// the showing animation has to restore alpha as well.
		passSettingBoard.clearActions();
		passSettingBoard.setScale(0);
		// Adding a board that is already on a stage moves it to the top, so each call also brings
		// the dialog in front of anything added since.
		frontStage.addActor(passSettingBoard);
	}
	
	private void initPopupBoard() {
		if (popupBoard == null) {
			popupBoard = new Table();
			popupBoard.setTransform(true);
			
			// swallow touches so they don't reach actors behind the dialog
			popupBoard.addListener(new ClickListener() {
				
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			
			Image backImage = new Image(stateLoader.assignRegion("dialog"));
			popupBoard.addActor(backImage);

			popupBoard.setPosition((Game.VIRTUAL_WIDTH - backImage.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - backImage.getHeight()) / 2);
			popupBoard.setOrigin(backImage.getWidth() / 2, backImage.getHeight() / 2);
			
			
			popupLabel = new Label("", new Label.LabelStyle(font20, Color.WHITE));
			popupBoard.addActor(popupLabel);
			
			popupOkButton = new Button(new TextureRegionDrawable(stateLoader.assignRegion("button_ok_up")), null);
			// OK is centred horizontally and placed 10 px in from the far edge of the dialog along
			// y.
			popupOkButton.setPosition((backImage.getWidth() - popupOkButton.getWidth()) / 2, backImage.getHeight() - popupOkButton.getHeight() - 10F);
			popupOkButton.addListener(new ClickListener() {
				
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						popupOkButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					popupOkButton.setColor(1f, 1f, 1f, 1f);
					
					alertMarquee.setVisible(false);
					
	                popupBoard.clearActions();
	                popupBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
	                		Actions.alpha(0f, 0.6f, Interpolation.fade)));
				}
			});
			popupBoard.addActor(popupOkButton);
		}
		
		popupBoard.clearActions();
		popupBoard.setScale(0);
		frontStage.addActor(popupBoard);
	}
	
	private void initAskReset() {
		if (resetBoard == null) {
			resetBoard = new Table();
			resetBoard.setTransform(true);
			
			Image backBoard = new Image(stateLoader.assignRegion("dialog"));
			resetBoard.addActor(backBoard);
			
			resetBoard.setOrigin(backBoard.getWidth() / 2, backBoard.getHeight() / 2);
			resetBoard.setPosition((Game.VIRTUAL_WIDTH - backBoard.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - backBoard.getHeight()) / 2);
			
			String message = Utils.alignString("Bạn không còn đủ tiền để tiếp tục chơi, hệ thống sẽ cộng tiền và reset tài khoản của bạn. Bạn có muốn nạp tiền để tiếp tục là VIP?", backBoard.getWidth() - 40, font20);
			
			Label label = new Label(message, new Label.LabelStyle(font20, Color.WHITE));
			label.setPosition((backBoard.getWidth() - label.getWidth()) / 2, 40);
			resetBoard.addActor(label);
			
			okResetButton = new Button(new TextureRegionDrawable(stateLoader.assignRegion("button_yes_up")), null);
			okResetButton.setPosition(backBoard.getWidth() - okResetButton.getWidth() - 40, 200);
			okResetButton.addListener(new ClickListener() {
				
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						okResetButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					okResetButton.setColor(1f, 1f, 1f, 1f);
					
					resetBoard.clearActions();
	                resetBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
	                		Actions.alpha(0f, 0.6f, Interpolation.fade)));
	                
	                // The SMS button list may be null. When present, each button's tint is reset
	                // to white before the payment board is shown.
	                if (allSmsButton != null)
		    			for (int i = 0; i < allSmsButton.size(); i++)
		    				allSmsButton.get(i).setColor(1f, 1f, 1f, 1f);
	                
	                // paymentBoard is used without a null check, so it must exist before this
	                // dialog can be answered. It is animated in to full scale and full opacity.
	                paymentBoard.clearActions();
	                paymentBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
	                		Actions.alpha(1f, 0.6f, Interpolation.fade)));
				}
			});
			resetBoard.addActor(okResetButton);
			
			noResetButton = new Button(new TextureRegionDrawable(stateLoader.assignRegion("button_no_up")), null);
			noResetButton.setPosition(40, 200);
			noResetButton.addListener(new ClickListener() {
				
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						noResetButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					noResetButton.setColor(1f, 1f, 1f, 1f);
					
					resetBoard.clearActions();
	                resetBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
	                		Actions.alpha(0f, 0.6f, Interpolation.fade)));
	                
	                marquee.setVisible(false);
					
	                // Only the "no" answer sends lobby.ask_reset, with an empty parameter object.
	                connector.send("lobby.ask_reset", SFSObject.newInstance(), true);
				}
			});
			resetBoard.addActor(noResetButton);
			
		}
		
		resetBoard.clearActions();
		resetBoard.setScale(0);
		frontStage.addActor(resetBoard);
	}
	
	private void initVipBoard() {
		if (vipRequestBoard == null) {
			vipRequestBoard = new Table();
			vipRequestBoard.setTransform(true);
        
	        final Image backBoard = new Image(stateLoader.assignRegion("dialog"));
	        vipRequestBoard.addActor(backBoard);
			
			vipRequestBoard.setOrigin(backBoard.getWidth() / 2, backBoard.getHeight() / 2);
			vipRequestBoard.setPosition((Game.VIRTUAL_WIDTH - backBoard.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - backBoard.getHeight()) / 2);
			
			vipRequestLabel = new Label("", new Label.LabelStyle(font20, Color.WHITE));
			vipRequestBoard.addActor(vipRequestLabel);
			
			okVipButton = new Button(new TextureRegionDrawable(stateLoader.assignRegion("button_yes_up")), null);
			okVipButton.setPosition(backBoard.getWidth() - okVipButton.getWidth() - 40, 200);
			okVipButton.addListener(new ClickListener() {
				
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						okVipButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					okVipButton.setColor(1f, 1f, 1f, 1f);
					
					vipRequestBoard.clearActions();
					vipRequestBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
	                		Actions.alpha(0f, 0.6f, Interpolation.fade)));
					
					// In this handler marquee is turned on only while alertMarquee is hidden, so
					// the two are not switched on together.
					if (!alertMarquee.isVisible())
						marquee.setVisible(true);
					
					if (allSmsButton != null)
		    			for (int i = 0; i < allSmsButton.size(); i++)
		    				allSmsButton.get(i).setColor(1f, 1f, 1f, 1f);
					
					paymentBoard.clearActions();
	                paymentBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
	                		Actions.alpha(1f, 0.6f, Interpolation.fade)));
				}
			});
			vipRequestBoard.addActor(okVipButton);
			
			noVipButton = new Button(new TextureRegionDrawable(stateLoader.assignRegion("button_no_up")), null);
			noVipButton.setPosition(40, 200);
			noVipButton.addListener(new ClickListener() {
				
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						noVipButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					noVipButton.setColor(1f, 1f, 1f, 1f);
					
					marquee.setVisible(false);
					
					vipRequestBoard.clearActions();
					vipRequestBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
	                		Actions.alpha(0f, 0.6f, Interpolation.fade)));
				}
			});
			vipRequestBoard.addActor(noVipButton);
		}
		
		vipRequestBoard.clearActions();
		vipRequestBoard.setScale(0);
		frontStage.addActor(vipRequestBoard);
	}
	
}
