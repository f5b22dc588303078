package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.CloudTextureStorage;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Constants;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.ImageDownloader;
import com.zalnerex.hd.casino.objects.PopupMessage;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.connect.FacebookConnector;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.connect.SFSResponse;
import com.zalnerex.hd.connect.SFSResponseController;
import com.zalnerex.hd.coverflow.CoverFlow;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.zalnerex.hd.impl.Telephone;
import com.zalnerex.hd.utils.Utils;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.Vector;

public class TournamentLobbyState extends ManualState{
	private SFSConnector connector;
    private FacebookConnector fbConnector;
	private Telephone telephone;
	
	public enum State {Loading, Running};
	private State state;
	
	private BitmapFont font20;
	
	private TextureRegion background;
	private TextureRegion loading;
	private Vector2 loadingPos;
	private Sprite loadingSp;
	
	TextureRegion avatarBackgroundBound;
	
	private com.zalnerex.hd.ui.Button mailButton;
	private com.zalnerex.hd.ui.Button helpButton;
	private com.zalnerex.hd.ui.Button exitButton;
	
	private CoverFlow coverFlow;
	
	private Stage frontStage;
	private Stage backStage;
	
	private ShapeRenderer shapeCircle;
	private Image avatar;
	
	int xPosMask;
	int yPosMask;
	  
	private SFSResponseController responseController;

	// display ad	
	private float adTime;
	private float adWaitingTime;			
	private String adString = "";
	
	private ImageDownloader avatarDownloader;
	private ImageDownloader presentImgDownloader;
	
	// reset board
	private Table resetBoard;
	private StretchImage alertMarquee;	
	
	// register phone number
	private Table registerPhonenubmerBoard; 
	Table notifyBoard;
	
	private Table popupBoard;
	private Label popupLabel;
	
	private Table popupLinkBoard;
	private Label popupLinkLabel;
	
	private float dialogWidth;
	private String popupLinkUrl = "";
	private Vector<PopupMessage> popupQueues;
	
	private Table backOptionsTable;
	
	private boolean loadTopRich = false;
	private boolean loadTopReset = false;
	
	@Override
	protected void onUpdate(float deltaT) {		
		if (state == State.Loading) {
			// The spinner turns at 500 degrees per second until the asset manager has finished
			// loading.
			loadingSp.rotate(500f * deltaT);
			if(parent.getAssetManager().update()) {
				assignResources();
				state = State.Running;
			}			
		}else {
			mailButton.update(deltaT);
			helpButton.update(deltaT);
			exitButton.update(deltaT);
			
			//update CoverFlow
			coverFlow.update(deltaT);
			
			avatarDownloader.update();
			presentImgDownloader.update();
			
			// advertisement
			if (adTime >= 0)
				adTime += deltaT;				
			// A negative value means the timer is stopped. Once the wait reaches
			// ADVERTISEMENT_DURATION, the waiting timer stops and the display timer starts from 0.
			if(adWaitingTime >= 0)
				adWaitingTime += deltaT;
					
			if(adWaitingTime >= Constants.ADVERTISEMENT_DURATION){
				adWaitingTime = -1;
				adTime = 0;
			}
			
			// At most one server response is handled per frame.
			if(responseController.hasNext()){
				SFSResponse response = responseController.obtain();
				String cmd = response.cmd;
				ISFSObject params = response.params;
				responseController.remove();
				onUpdateResponseQueue(cmd, params);
			}
			
			//********************************************** show popup
			// notify
			if (Info.showNotifyBoard) {
				// The notify board takes priority over every other popup.
				showNotifyGame();
				Info.showNotifyBoard = false;
			}else if (registerPhonenubmerBoard.getScaleX() > 0 &&
					notifyBoard.getScaleX() <= 0) {
				//while the phone number board is open and the notify board is hidden, popups wait
			}else {				
				// popup board
				if (popupQueues.size() > 0) {
					// Queued messages wait until the popup board is hidden, so they appear one at
					// a time in queue order.
					if (!popupBoard.isVisible()) {
						PopupMessage popMessage = popupQueues.remove(0);
						String content = popMessage.message;
						popupLinkUrl = popMessage.link;
						
						// The text is wrapped to the dialog width minus 60, and each label is
						// centred horizontally at y = 50.
						String alignedContent = Utils.alignString(content, dialogWidth - 60, font20);
						
						// set message on popup
						if (popupLinkUrl != null && !popupLinkUrl.equals("")) {
							popupLinkLabel.setText(alignedContent);
							popupLinkLabel.pack();
							popupLinkLabel.setPosition((dialogWidth - popupLinkLabel.getWidth()) / 2, 50);
							
							// show popup url
							popupLinkBoard.clearActions();
							popupLinkBoard.setVisible(true);			
							
							popupLinkBoard.addAction(
									Actions.parallel(
											Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
											Actions.alpha(1, 0.6f, Interpolation.fade)
											)														                                         
					                );
							
							alertMarquee.setVisible(true);
							
						}else { // show on popupBoard
							popupLabel.setText(alignedContent);
							popupLabel.pack();
							popupLabel.setPosition((dialogWidth - popupLabel.getWidth()) / 2, 50);
							
							// show popup
							popupBoard.clearActions();
							popupBoard.setVisible(true);
							
							popupBoard.addAction(
									Actions.sequence(
										Actions.parallel(
												Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
												Actions.alpha(1, 0.6f, Interpolation.fade)
												)		
										)
					                );
							popupBoard.setVisible(true);
							
							alertMarquee.setVisible(true);
						}					
					}				
					
				}else if (Info.showAskRequest && !popupBoard.isVisible() && 
						registerPhonenubmerBoard.getScaleX() <= 0) {
					showAskResetBoard();
					Info.showAskRequest = false;
				} else if (Info.showMiniGame && !popupBoard.isVisible() && 
						resetBoard.getScaleX() <= 0 && 
						registerPhonenubmerBoard.getScaleX() <= 0)
				{
					showPopUpMiniGame();
					Info.showMiniGame = false;					
				}
				
			}	
			
			frontStage.act(deltaT);
			backStage.act(deltaT);
		}		
	}

	@Override
	protected void onRender() {		
		SpriteBatch batch = parent.getSpriteBatch();
		batch.setColor(1, 1, 1, 1);
		if(state == State.Loading){
			batch.draw(loading, loadingPos.x, loadingPos.y);
			loadingSp.draw(batch);
		}else{
			drawGame(batch);
		}
	}
	
	private void drawGame(SpriteBatch batch) {
		
		// The blend functions are saved here because drawAvatar replaces them, and frontStage must
		// draw with the originals.
		int dst = batch.getBlendDstFunc();
	    int src = batch.getBlendSrcFunc();
	    
	    Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	    // The background is opaque and covers the whole window, so it is drawn without blending.
	    batch.disableBlending();
	    batch.draw(background, 0, 0);
	    batch.enableBlending();
	    // Each viewport change must follow a flush, or vertices already queued would be drawn with
	    // the new viewport.
	    batch.flush();
	    
	    Gdx.gl.glViewport((int)parent.getViewPort().x, (int)parent.getViewPort().y, (int)parent.getViewPort().width, (int)parent.getViewPort().height);
	    // The stage draws outside this batch's begin/end pair, so the batch is ended and begun
	    // again around it.
	    batch.end();
	    backStage.draw();
	    batch.begin();
	    
	    //draw buttons
	    mailButton.draw(batch);
	    helpButton.draw(batch);
	    exitButton.draw(batch);
	    batch.flush();
	    
	    // setup viewport for covert flow
		int width = Gdx.graphics.getWidth();
	    // The cover flow fills the full window width, and its height keeps the virtual aspect
	    // ratio, centred vertically. For example, with a 1280x720 virtual size on a 1920x1200
	    // window, the height is 1080 and y is 60.
	    int height =  Math.round(Game.VIRTUAL_HEIGHT * width * 1.0f / Game.VIRTUAL_WIDTH);
		int x = 0;
		int y = (Gdx.graphics.getHeight() - height) / 2;  
		
		Gdx.gl.glViewport(x, y, width, height);
	    coverFlow.draw(batch);
	    batch.flush();
		
		Gdx.gl.glViewport((int)parent.getViewPort().x, (int)parent.getViewPort().y, (int)parent.getViewPort().width, (int)parent.getViewPort().height);
		
        // draw avatar background
        batch.draw(avatarBackgroundBound, 
        		xPosMask + avatar.getWidth() / 2 - avatarBackgroundBound.getRegionWidth() / 2, 
        		yPosMask + avatar.getHeight() / 2 - avatarBackgroundBound.getRegionHeight() / 2);
        
	    // draw advertisement content
	    if(Config.APP_STORE == 0 || Config.USE_PAYMENT){
	    	drawAdvertisement(batch);
	    }
	    batch.end();
	    
	    // draw avatar clipped to a circle
		drawAvatar(batch);
		
		batch.setBlendFunction(src, dst);
		
		frontStage.draw();
		// onRender is entered with the batch already begun, since the loading branch draws
		// straight away, so it must be left begun.
		batch.begin();
	}

	private void drawAvatar(SpriteBatch batch) {
		batch.begin();
		// The mask position is refreshed here, after drawGame has already used it for the avatar
		// frame. That frame therefore trails by one frame and starts at 0,0.
		xPosMask = (int) (avatar.getX());
        yPosMask = (int) (avatar.getY());
        int spriteWidth = (int) (avatar.getWidth());
        int spriteHeight = (int) (avatar.getHeight()); 
        
        batch.enableBlending();
        // DST_ALPHA blending is only for the avatar. drawGame restores the saved blend functions
        // afterwards.
        batch.setBlendFunction(GL20.GL_DST_ALPHA, GL20.GL_ONE_MINUS_DST_ALPHA);

        drawAlphaMask(batch, xPosMask, yPosMask, spriteWidth, spriteHeight);
        drawForeground(batch, xPosMask, yPosMask, spriteWidth, spriteHeight);
        
        batch.end();
	}
	
	/**
	 * The avatar is clipped to a circle through the depth buffer. The circle is written into depth
	 * with colour writes off, so it leaves no visible pixels and only marks where the avatar may
	 * appear.
	 */
	private void drawAlphaMask(SpriteBatch batch, float x, float y, float width, float height) {
		batch.end();
		
		// - Clear depth buffer.
		// - Enable depth testing and depth writing.
		// - Disable RGBA color writing.
		// - Draw the circle mask into the depth buffer.
		shapeCircle.setProjectionMatrix(batch.getProjectionMatrix());
		shapeCircle.setTransformMatrix(batch.getTransformMatrix());
		Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);
		Gdx.gl.glClearDepthf(1f);
		// With GL_LESS, circle fragments pass against the cleared depth and store their own depth
		// value.
		Gdx.gl.glDepthFunc(GL20.GL_LESS);
		Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
		Gdx.gl.glDepthMask(true);
		Gdx.gl.glColorMask(false, false, false, false);

		shapeCircle.begin(ShapeRenderer.ShapeType.Filled);
		shapeCircle.circle(width / 2f + x, height / 2f + y, width / 2f, 40);
		shapeCircle.end();
	}
	
	private void drawForeground(SpriteBatch batch, int x, int y, int width, int height) {
		batch.begin();
		
		// Enable RGBA color writing  
        Gdx.gl.glColorMask(true, true, true, true);
        // GL_EQUAL lets an avatar pixel through only where its depth matches a depth the circle
        // wrote, which crops the square image to the circle.
        Gdx.gl.glDepthFunc(GL20.GL_EQUAL);
        // Render image only where the circle mask was drawn
        
        avatar.draw(batch, 1);      
           
        // The batch defers drawing, so it must flush while the depth test is still enabled.
        // Otherwise the avatar would be drawn after the test is switched off and would not be
        // clipped.
        batch.flush();
        
        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
	}
    
    
	@Override
	protected void onPause() {
		;
	}

	@Override
	protected void onResume() {
		state = State.Loading;
		
		connector = ((Casino) parent).getConnector();
		fbConnector = ((Casino) parent).getFacebookConnector();
		telephone = ((Casino) parent).getTelephone(); 
		responseController = ((Casino) parent).getResponseController();	
		avatarDownloader = ((Casino) parent).getImageDownloader();
		presentImgDownloader = ((Casino) parent).getPresentImgDownloader();
				
		// init variables
		adWaitingTime = 0;			
		adTime = -1;		
		adString = Info.AD_MESSAGE;
		
		loadTopReset = false;
		loadTopRich = false;	
		
		// keep only the user's avatar in the texture cache
		Pixmap cachedPixmap = CloudTextureStorage.cache.get(Info.URL_AVATAR);
		Texture storedTexture = CloudTextureStorage.storage.get(Info.URL_AVATAR);	
				
		CloudTextureStorage.cache.clear();
		CloudTextureStorage.storage.clear();
		
		CloudTextureStorage.cache.put(Info.URL_AVATAR, cachedPixmap);
		CloudTextureStorage.storage.put(Info.URL_AVATAR, storedTexture);
		
		// Inside the lobby, the user info is sent directly. From any other room, the client joins
		// the lobby first.
		if (Info.RoomName.equals("The Lobby")) {
			// load user info
			SFSObject params = new SFSObject();
			params.putUtfString("nick_name", Info.USER_NAME);
			params.putUtfString("avatar", Info.URL_AVATAR);
			// Protocol 0 is reported as tcp, and anything else as udp.
			params.putUtfString("protocol", connector.getNetworkProtocol() == 0? "tcp": "udp");
			params.putUtfString("platform", Casino.platform + " - " + ((Casino)parent).getPlatformResolver().getDeviceName());
			params.putUtfString("version", "15/10/2015");
			params.putInt("partner_id", 1);
			
			// Type 2 covers Android and all other platforms, while iOS sends 3.
			int type = 2; //default
			if(Casino.platform == Casino.Platform.Android){
				type = 2;
			}else if(Casino.platform == Casino.Platform.iOS){
				type = 3;
			}
			params.putInt("type", type);
			params.putUtfString("package_game", Config.PACKAGE_GAME);

			connector.send("lobby.user_info", params, true);
		}else {
			connector.joinRoom("The Lobby", "", null, false, new SFSJoinRoomListener());
		}
		
		
	}
	
	@Override
	public void onBackPressed() {
		// A scale of exactly 0 means hidden, so a table that is mid-animation counts as shown and
		// gets hidden.
		if (backOptionsTable.getScaleX() == 0) {
			// Running actions are cleared so that a toggle during an animation does not fight the
			// animation already playing.
			backOptionsTable.clearActions();		
			backOptionsTable.addAction(
					Actions.parallel(
							Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut),
							Actions.alpha(1, 0.6f, Interpolation.fade)
							)
		                                         
	                );
		}else {
			backOptionsTable.clearActions();		
			backOptionsTable.addAction(
					Actions.parallel(
							Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
							Actions.alpha(0, 0.6f, Interpolation.fade)
							)
		                                         
	                );
		}
	}
}
