package com.zalnerex.hd.casino.states;

import com.artemis.World;
import com.artemis.managers.GroupManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.LevelUp;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.impl.Game;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Base for states that share one set of overlay widgets: dialogs, toast, level-up effect, clock,
 * lock, invite and signal icons. Widgets are built once and kept in fields, then re-added to
 * freshly cleared stages on every call to assignResources.
 */
public abstract class GameState extends com.zalnerex.hd.impl.State {
	public enum State {
	    Loading, Running
	}
	
	protected SFSConnector connector;
	protected Stage backStage, frontStage;
	protected World world;
	
	private int keycode;
	private Label label;
	private Image signalImage;
	private NinePatch patch;
	private float dialogWidth, dialogHeight;
	private SimpleDateFormat sdf;
	private StateLoader stateLoader;
	private Label timeLabel;
	private Button okButton;
	private Table alertBoard;
	private Label confirmLabel;
	private Button okConfirmButton;
	private Button cancelConfirmButton;
	private Table popupBoard, mailBoard, infoBoard, topRichBoard, topResetBoard, inviteBoard, inviteContainer, passSettingBoard, confirmTable;
	private Label alertLabel, inviteLabel;
	private Table toast;
	private BitmapFont font15, font20, font30;
	private StretchImage alertMarquee;
	private LevelUp levelUp;
	private Label foreRestartAlertLabel;
	
    private StretchImage marquee;

	// Button
    protected Button lockButton;
    private TextureRegionDrawable lockImage;
    private TextureRegionDrawable unlockImage;
    private boolean setPass;

    private TextureRegionDrawable[] mobiSignal;
    private TextureRegionDrawable[] wifiSignal;
    protected Button inviteButton;
	
	@Override
	public final void assignResources() {
		// A new World is made on every call while most widgets below are reused; the stages are
		// cleared first so reused actors are not added twice.
		world = new World();
		frontStage.clear();
        backStage.clear();

        // Fonts must be loaded before the labels below are built with them.
        font15 = FontFactory.getFont18();
        font20 = FontFactory.getFont22();
        font30 = FontFactory.getFont30();
        
        world.setManager(new GroupManager());
		frontStage.addListener(new InputListener(){
			// Remembers the key so keyUp only reacts to a BACK release whose press also reached
			// this listener; returning true for BACK consumes the press.
			public boolean keyDown(InputEvent event, int keycode) {
				GameState.this.keycode = keycode;
				return keycode == Input.Keys.BACK;
			};
			
			public boolean keyUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, int keycode) {
				boolean ret = false;
				// Resetting to -1 means one press triggers at most one action.
				if((keycode == Input.Keys.BACK) && (GameState.this.keycode == keycode)){
					GameState.this.keycode = -1;
					// Only the first open overlay in this order closes per press, the alert
					// ranking highest. A board counts as open while its scale is above 0, which
					// includes the 0.4 second close animation, so a second press during it
					// restarts the close on the same board instead of reaching the next one.
					if(alertBoard.getScaleX() > 0){
						// an open alert swallows the back key
					}else if(popupBoard.getScaleX() > 0){
						// Popup and confirm dialogs dim the screen with alertMarquee; the other
						// boards use marquee.
						alertMarquee.setVisible(false);
						popupBoard.clearActions();
						popupBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
								Actions.alpha(0, 0.6f, Interpolation.fade)));
					}else if(confirmTable.getScaleX() > 0){
						alertMarquee.setVisible(false);
						confirmTable.clearActions();
						confirmTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
								Actions.alpha(0, 0.6f, Interpolation.fade)));
					}else if(inviteBoard.getScaleX() > 0){
	                    marquee.setVisible(false);
	                    inviteBoard.clearActions();
	                    inviteBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
	                            Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }else if(passSettingBoard.getScaleX() > 0){
                        marquee.setVisible(false);
                        passSettingBoard.clearActions();
                        passSettingBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }else if(mailBoard.getScaleX() > 0){
                        marquee.setVisible(false);
                        mailBoard.clearActions();
                        mailBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }else if(infoBoard.getScaleX() > 0){
                        marquee.setVisible(false);
                        infoBoard.clearActions();
                        infoBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }else if(topRichBoard.getScaleX() > 0){
                        marquee.setVisible(false);
                        topRichBoard.clearActions();
                        topRichBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }else if(topResetBoard.getScaleX() > 0){
                        marquee.setVisible(false);
                        topResetBoard.clearActions();
                        topResetBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                                Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }else{
						// Nothing is open, so the state itself handles the back key.
						onBackPressed();
					}
					ret = true;
				}
				
				return ret;
			};
		});

		initialize();
		// Runs after initialize, so a room name set there is the one copied.
		Info.RoomJoinReal = Info.RoomName;

        if(levelUp == null){
            TextureRegion texture = stateLoader.assignRegion("level_up");
            TextureAtlas asset = parent.getAssetManager().get("data/casino/numbers.pack", TextureAtlas.class);
            Array<TextureAtlas.AtlasRegion> array = asset.findRegions("yellow_number");
            TextureRegion[] yellowNumbers = new TextureRegion[array.size];
            int i = 0;
            // Frames keep the order findRegions returns them in.
            for(TextureRegion region: array){
                yellowNumbers[i++] = region;
            }
            levelUp = new LevelUp(texture, Gdx.files.internal("effect/star.p"), Gdx.files.internal("effect"), yellowNumbers);
        }
        // The reused effect is stopped and hidden so nothing from the previous state keeps
        // playing.
        levelUp.clearActions();
        levelUp.setVisible(false);
        frontStage.addActor(levelUp);
		
        // Full-screen layer that claims every touch down, so controls beneath do not react while a
        // dialog is up.
        if(alertMarquee == null){
        	alertMarquee = new StretchImage(stateLoader.assignPatch("marquee"));
        	alertMarquee.addListener(new ClickListener(){
        		@Override
        		public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
        			return true;
        		}
        	});
			alertMarquee.setWidth(Game.VIRTUAL_WIDTH);
			alertMarquee.setHeight(Game.VIRTUAL_HEIGHT);
			alertMarquee.setVisible(false);
        }
        // Draw order follows addActor order: the marquee sits under the confirm dialog, and the
        // alert board, added later, sits above everything added before it.
        frontStage.addActor(alertMarquee);
        
        if(confirmTable == null){
        	confirmTable = new Table();
        	// Without transform a Group ignores its own scale, so the scale in and out animations
        	// would not show.
        	confirmTable.setTransform(true);
        	confirmTable.addCaptureListener(new ClickListener(){
        		@Override
        		public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
        			return true;
        		}
        	});
        	
			Image image = new Image(stateLoader.assignRegion("dialog"));
			confirmTable.addActor(image);
			confirmTable.setPosition((Game.VIRTUAL_WIDTH - image.getWidth())/2,
					(Game.VIRTUAL_HEIGHT - image.getHeight())/2);
			// Scaling around the dialog centre makes open and close animate from the middle.
			confirmTable.setOrigin(image.getWidth()/2, image.getHeight()/2);

			confirmLabel = new Label("", new Label.LabelStyle(font20, Color.WHITE));
			confirmTable.addActor(confirmLabel);
			
			TextureRegion temp = stateLoader.assignRegion("button_yes_up");
			okConfirmButton = new Button(new TextureRegionDrawable(temp), null);
			okConfirmButton.setPosition(212, 186);
			confirmTable.addActor(okConfirmButton);
			
			temp = stateLoader.assignRegion("button_no_up"); 
			cancelConfirmButton = new Button(new TextureRegionDrawable(temp), null);
			cancelConfirmButton.setPosition(40, 186);
			cancelConfirmButton.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
					boolean ret =  false;
					// Only the left button arms the press; returning true is what lets touchUp
					// arrive. The 0.8 tint is the pressed look, undone in touchUp.
					if(button == Input.Buttons.LEFT){
						cancelConfirmButton.setColor(0.8f, 0.8f, 0.8f, 1);
						ret = true;
					}
					return ret;
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y,int pointer, int button) {
					cancelConfirmButton.setColor(1, 1, 1, 1);
					confirmTable.clearActions();
					confirmTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
							Actions.alpha(0, 0.6f, Interpolation.fade)));
					alertMarquee.setVisible(false);						
				}
			});
			confirmTable.addActor(cancelConfirmButton);
        }
        // Scale 0 is the closed state that the back-key handler tests for.
        confirmTable.setScale(0);
        frontStage.addActor(confirmTable);
        
        initPopupBoard();
        initAskReset();
        
        if(foreRestartAlertLabel == null){
        	foreRestartAlertLabel = new Label("", new Label.LabelStyle(font30, new Color(1, 1, 0, 0.7f)));
        }
        foreRestartAlertLabel.setVisible(false);
        frontStage.addActor(foreRestartAlertLabel);
        
        if(toast == null){
            Label.LabelStyle labelStyle = new Label.LabelStyle();
            labelStyle.background = new NinePatchDrawable(patch);
            labelStyle.font = FontFactory.getFont18();
            labelStyle.fontColor = Color.WHITE;
            label = new Label("", labelStyle);
            label.setAlignment(0);
            toast = new Table();
            toast.setTransform(true);
            toast.addActor(label);
        }
        toast.setScale(0);
        frontStage.addActor(toast);
        
        if(alertBoard == null){
            alertBoard = new Table();
            alertBoard.setTransform(true);
            alertBoard.addCaptureListener(new EventListener(){
				@Override
				public boolean handle(Event event) {
					return true;
				}
            });
            TextureRegion alertRegion = stateLoader.assignRegion("dialog");
            Image img = new Image(alertRegion);
            dialogWidth = img.getWidth(); dialogHeight = img.getHeight();
            alertBoard.addActor(img);
            alertBoard.setPosition((Game.VIRTUAL_WIDTH - dialogWidth)/2,
            		(Game.VIRTUAL_HEIGHT - dialogHeight)/2);
            alertBoard.setOrigin(dialogWidth/2, dialogHeight/2);
            
            TextureRegion temp = stateLoader.assignRegion("button_ok_up");
			okButton = new Button(new TextureRegionDrawable(temp), null);
			okButton.setPosition((dialogWidth - okButton.getWidth())/2, dialogHeight - okButton.getHeight() - 20);
			alertBoard.addActor(okButton);
			Label.LabelStyle labelStyle = new Label.LabelStyle();
			labelStyle.font = FontFactory.getFont22();
			labelStyle.fontColor = Color.WHITE;
			alertLabel = new Label("", labelStyle);
			alertLabel.setAlignment(0);
			alertBoard.addActor(alertLabel);
        }
        alertBoard.setScale(0);
        frontStage.addActor(alertBoard);
        
        if(timeLabel == null){
            Calendar cal = Calendar.getInstance();
            cal.setTimeZone(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
            // "HH" is a 24-hour field next to the AM/PM marker, so the output reads for example
            // 14:05 PM. The Calendar is only used to obtain the time zone.
            sdf=new SimpleDateFormat("HH:mm aa");
            sdf.setTimeZone(cal.getTimeZone());
            Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getFont14(),
            		new Color(1f, 1f, 1f, 0.3f));
            timeLabel = new Label("", labelStyle);
            timeLabel.setPosition(60, 40);
        }
        backStage.addActor(timeLabel);
        
        // LOCK BUTTON
        if(lockImage == null){
            lockImage = new TextureRegionDrawable(stateLoader.assignRegion("lock_button"));
        }
        if(unlockImage == null){
            unlockImage = new TextureRegionDrawable(stateLoader.assignRegion("unlock_button"));
        }
        if(lockButton == null){
            lockButton = new Button(lockImage, null);
            lockButton.addListener(new ClickListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
                    boolean ret =  false;
                    if(button == Input.Buttons.LEFT){
                        lockButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        ret = true;
                    }
                    return ret;
                }
                
                @Override
                public void touchUp(InputEvent event, float x, float y,int pointer, int button) {
                    lockButton.setColor(1, 1, 1, 1);
                    
                    // With a password set, a press sends an empty one; otherwise the password
                    // board opens.
                    if(setPass){
                        ISFSObject params = new SFSObject();
                        params.putUtfString("pass","");
                        connector.send("game.set_room_pass", params, false);
                    }else{
                        // SET PASS
                        if(!alertMarquee.isVisible()){
                            // Keeps to one dimming layer: marquee is skipped when alertMarquee
                            // already covers the screen.
                            marquee.setVisible(true);
                        }
                        passSettingBoard.clearActions();
                        passSettingBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                                Actions.alpha(1, 0.6f, Interpolation.fade)));
                        
                    }
                }
            });
        }
        // The icon is reset to locked on every call, while setPass keeps whatever value it had.
        lockButton.getStyle().up = lockImage;
        lockButton.setPosition(690, 422);
        lockButton.setVisible(false);
        backStage.addActor(lockButton);
        
        // INVITE BUTTON
        if(inviteButton == null){
            inviteButton = new Button(new TextureRegionDrawable(stateLoader.assignRegion("invite_button")), null);
            inviteButton.addListener(new ClickListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
                    boolean ret =  false;
                    if(button == Input.Buttons.LEFT){
                        inviteButton.setColor(0.8f, 0.8f, 0.8f, 1);
                        ret = true;
                    }
                    return ret;
                }
                
                @Override
                public void touchUp(InputEvent event, float x, float y,int pointer, int button) {
                    inviteButton.setColor(1, 1, 1, 1);

                    if(!alertMarquee.isVisible()){
                        marquee.setVisible(true);
                    }
                    inviteBoard.clearActions();
                    inviteBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
                            Actions.alpha(1, 0.6f, Interpolation.fade)));

                    inviteLabel.setText("Đang tải dữ liệu...");
                    inviteLabel.pack();
                    inviteLabel.setVisible(true);
            
                    // Old entries are dropped and a loading text shown until the list request is
                    // answered.
                    inviteContainer.clear();
                        
                    connector.send("game.get_list_invite", new SFSObject(), false);

                }
            });
        }
        inviteButton.setPosition(748, 428);
        inviteButton.setVisible(false);
        backStage.addActor(inviteButton);

		// MOBI SIGNAL
        if(mobiSignal == null){
            mobiSignal = new TextureRegionDrawable[4];
            TextureAtlas uiAtlas = parent.getAssetManager().get("data/casino/ui.pack", TextureAtlas.class);
            for(int i = 0; i < mobiSignal.length; i++){
                TextureRegion signal = uiAtlas.findRegion("mobi_signal", i);
                // Atlas regions are shared through the asset manager and flip changes them in
                // place; the check keeps a later pass from flipping them back.
                if(!signal.isFlipY()){
                    signal.flip(false, true);
                }
                mobiSignal[i] = new TextureRegionDrawable(signal);
            }
        }
        
        // WIFI SIGNAL
        if(wifiSignal == null){
            wifiSignal = new TextureRegionDrawable[4];
            TextureAtlas uiAtlas = parent.getAssetManager().get("data/casino/ui.pack", TextureAtlas.class);
            for(int i = 0; i < wifiSignal.length; i++){
                TextureRegion signal = uiAtlas.findRegion("wifi_signal", i);
                if(!signal.isFlipY()){
                    signal.flip(false, true);
                }
                wifiSignal[i] = new TextureRegionDrawable(signal);
            }
        }
        
        if(signalImage == null){
            // The network type is read only when the image is first made; later calls reuse it.
            // Index 3 is the last of the four frames.
            if(Casino.network == Casino.Network.MobiData){
                signalImage = new Image(mobiSignal[3]);
            }else{
                signalImage = new Image(wifiSignal[3]);
            }
            signalImage.setPosition(140, 25);
        }
        backStage.addActor(signalImage);
	}
}
