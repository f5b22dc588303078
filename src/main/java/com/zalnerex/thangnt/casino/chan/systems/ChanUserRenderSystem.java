/*
 * Draws each entity that has a ChanUser and a ChanPosition as a player badge: an avatar
 * background, the avatar picture (a texture from CloudTextureStorage, or a default region), a
 * frame, a shortened name, an abbreviated money amount, a host flag and a countdown bar that
 * traces the frame. assignResource must run before the first frame, because it loads the regions,
 * builds the countdown path and creates the "timebar" frame buffers. setSpriteBatch must supply a
 * batch that is already drawing, because process ends and restarts it around off-screen passes
 * through the ShaderManager. Viewing users are dimmed to 0.7 and get a gray-shaded avatar; other
 * users are tinted by an optional Brightness component.
 */
package com.zalnerex.thangnt.casino.chan.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntityProcessingSystem;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.zalnerex.hd.casino.components.Bound;
import com.zalnerex.hd.casino.components.Brightness;
import com.zalnerex.hd.casino.core.CloudTextureStorage;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.utils.NatCubicSpline;
import com.zalnerex.hd.utils.Point;
import com.zalnerex.thangnt.casino.chan.components.ChanPosition;
import com.zalnerex.thangnt.casino.chan.components.ChanUser;
import com.zalnerex.thangnt.casino.chan.components.ChanUser.State;
import com.thesecretpie.shader.ShaderManager;

import java.util.ArrayList;
import java.util.List;

public class ChanUserRenderSystem extends EntityProcessingSystem {

	ComponentMapper<ChanPosition> pm;
	ComponentMapper<ChanUser> um;
	
	private SpriteBatch currentBatch;
	private SpriteBatch shaderBatch;
	private TextureRegion avatarDefault;
	private TextureRegion grayAvatarDefault;
	private TextureRegion avatarBound;
	private TextureRegion avatarBack;
	private TextureRegion particle;
	private TextureRegion hostFlag;
	private BitmapFont font13;
	
	private ArrayList<Point> shape;
	
	private Matrix4 projectMatrix1;
	private Matrix4 projectMatrix2;
	
	private ShaderManager sm;
	
	private Rectangle viewport;

	/**
	 * Names longer than this are cut to 5 characters plus "...", so a shown name is never longer
	 * than 8 characters.
	 */
	private final int MAX_USER_NAME = 8;
	
	@SuppressWarnings("unchecked")
	public ChanUserRenderSystem(ShaderManager sm, Rectangle viewport) {
		super(Filter.allComponents(ChanUser.class, ChanPosition.class));
		this.sm = sm;
		this.viewport = viewport;
	}
	
	/**
	 * Each region is flipped vertically only when it is not already flipped, so calling this twice
	 * with the same atlas leaves the regions flipped once.
	 */
	public void assignResource(TextureAtlas resource){
		this.avatarDefault = resource.findRegion("avatar_default");
		this.avatarDefault.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		this.grayAvatarDefault = resource.findRegion("avatar_default_gray");
		this.grayAvatarDefault.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		if(!this.avatarDefault.isFlipY()){
			this.avatarDefault.flip(false, true);
		}
		if(!this.grayAvatarDefault.isFlipY()){
			this.grayAvatarDefault.flip(false, true);
		}
		
		this.avatarBound = resource.findRegion("chan_bound");
		this.avatarBound.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		if(!this.avatarBound.isFlipY()){
			this.avatarBound.flip(false, true);
		}
		
		this.avatarBack = resource.findRegion("avatar_background");
		this.avatarBack.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		if(!this.avatarBack.isFlipY()){
			this.avatarBack.flip(false, true);
		}
		
		this.particle = resource.findRegion("particle");
		this.particle.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		if(!this.particle.isFlipY()){
			this.particle.flip(false, true);
		}
		
		this.hostFlag = resource.findRegion("home");
		if(!this.hostFlag.isFlipY()){
			this.hostFlag.flip(false, true);
		}
		font13 = FontFactory.getFont15();
		
		// Countdown path: a rounded rectangle the size of the frame, 3 px shorter, with a corner
		// radius of 6.
		this.shape = generateShape(0, 0, Math.abs(this.avatarBound.getRegionWidth()), Math.abs(this.avatarBound.getRegionHeight()) - 3, 6);
		
		// The time-bar buffers are 15 px wider and 10 px taller than the frame, so the particles,
		// which are offset by 3 px, and the glow spread around them fit inside.
		sm.createFB("timebar1", Math.abs(this.avatarBound.getRegionWidth()) + 15, Math.abs(this.avatarBound.getRegionHeight()) + 10);
		sm.createFB("timebar2", Math.abs(this.avatarBound.getRegionWidth()) + 15, Math.abs(this.avatarBound.getRegionHeight()) + 10);
		
		this.projectMatrix1 = new Matrix4();
		this.projectMatrix1.setToOrtho2D(0, 0, Math.abs(this.avatarBound.getRegionWidth()) + 15, Math.abs(this.avatarBound.getRegionHeight()) + 10);
		
		// Set every frame that a viewing user's avatar is grayed, to that avatar's pixel size.
		this.projectMatrix2 = new Matrix4();
	}
	
	public void setSpriteBatch(SpriteBatch batch, SpriteBatch shaderBatch){
		this.currentBatch = batch;
		this.shaderBatch = shaderBatch;
	}

	@Override
	protected void process(Entity e) {
		if(pm.has(e) && um.has(e)){
			ChanPosition position = pm.getSafe(e);
			ChanUser user = um.get(e);
			
			Brightness brightness = e.getComponent(Brightness.class);
			Bound bo = e.getComponent(Bound.class);
			
			final float viewBrightness = .7f;
			
			// Kept so the batch colour can be restored at the end and used for the alpha of every
			// tint.
			Color originalColor = currentBatch.getColor();
			
			if(user.state == State.VIEWING)
				currentBatch.setColor(viewBrightness,viewBrightness,viewBrightness, originalColor.a);
			else if(brightness != null)
				currentBatch.setColor(brightness.value,brightness.value,brightness.value, originalColor.a);
			
			// The Bound rectangle is rewritten each frame so it always matches where the frame is
			// drawn.
			if(bo != null){
				bo.value.x = position.x;
				bo.value.y = position.y;
				bo.value.width = Math.abs(this.avatarBound.getRegionWidth());
				bo.value.height = Math.abs(this.avatarBound.getRegionHeight());
			}
			
			// (x, y) is the centre of the frame; the background and avatar are 70x70 squares
			// centred on it, hence the offset of 35.
			float x = position.x + Math.abs(this.avatarBound.getRegionWidth())/2;
			float y = position.y + Math.abs(this.avatarBound.getRegionHeight())/2;
			
			Texture avatar = CloudTextureStorage.storage.get(user.avatar);
			
			currentBatch.draw(this.avatarBack, x - 35, y - 35);
			if(avatar == null){
				if(user.state == State.VIEWING)
					currentBatch.draw(this.grayAvatarDefault, x - 35, y - 35);
				else currentBatch.draw(this.avatarDefault, x - 35, y - 35);
			}else{
				// Graying needs off-screen passes: the batch is ended, the avatar is copied into
				// "avatar1", "avatar1" is rendered through the "gray" shader into "avatar2", and
				// the batch is restarted.
				if(user.state == State.VIEWING){
					
					sm.createFB("avatar1", avatar.getWidth(), avatar.getHeight());
					sm.createFB("avatar2", avatar.getWidth(), avatar.getHeight());
					
					currentBatch.end();
					
					sm.beginFB("avatar1");
					
					// The buffer is cleared to transparent so pixels from an earlier avatar do not
					// show around a smaller one.
					Gdx.gl.glClearColor(0, 0, 0, 0);
					Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
					
					this.projectMatrix2.setToOrtho2D(0, 0, avatar.getWidth(), avatar.getHeight());
					this.shaderBatch.setProjectionMatrix(this.projectMatrix2);
					
					this.shaderBatch.begin();
					this.shaderBatch.setColor(Color.WHITE);
					
					this.shaderBatch.draw(avatar, 0, 0, avatar.getWidth(), avatar.getHeight(), 0, 0, avatar.getWidth(), avatar.getHeight(), false, true);
					
					this.shaderBatch.end();
					
					sm.endFB();
					
					sm.beginFB("avatar2");
					
					Gdx.gl.glClearColor(0, 0, 0, 0);
					Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
					
					sm.begin("gray");
					
					sm.renderFB("avatar1");
					
					sm.end();
					
					sm.endFB();
					
					currentBatch.begin();
					// Rendering into frame buffers changes the GL viewport, so it is reset to the
					// game's viewport before drawing on screen again.
					Gdx.gl.glViewport((int)viewport.x, (int)viewport.y, (int)viewport.width, (int)viewport.height);
					
					// The grayed buffer is scaled into the same 70x70 square and flipped in y,
					// matching the way the ungrayed avatar is drawn.
					currentBatch.draw(sm.getFBTexture("avatar2"), x - 35, y - 35, 70, 70, 0, 0, avatar.getWidth(), avatar.getHeight(), false, true);
				}else{
					currentBatch.draw(avatar, x - 35, y - 35, 70, 70, 0, 0, avatar.getWidth(), avatar.getHeight(), false, true);
				}
			}
			// The frame is drawn after the avatar so it covers the picture's edges.
			currentBatch.draw(this.avatarBound, position.x, position.y);
			
			// A name such as "abcdefghij" becomes "abcde..."; the text is centred on x, 32 px
			// above the centre.
			String name = checkLengthOfString(user.name);
			TextBounds bound = font13.getBounds(name);
			
			// The text colour follows the same dimming rule as the avatar: 0.7 for viewers,
			// otherwise the Brightness value.
			Color fontColor = Color.WHITE;
			if(user.state == State.VIEWING)
				font13.setColor(fontColor.r*viewBrightness, fontColor.g*viewBrightness, fontColor.b*viewBrightness, originalColor.a);
			else if(brightness != null)
				font13.setColor(fontColor.r*brightness.value, fontColor.g*brightness.value, fontColor.b*brightness.value, originalColor.a);
			else font13.setColor(fontColor);
			
			font13.draw(currentBatch, name, x - (bound.width/2), y - 32 - font13.getCapHeight()/2);
			
			// A negative amount hides the money line; otherwise it is yellow and centred 36 px
			// below the centre, for example 1500000 is shown as "1.5M" followed by
			// Config.SUFFIX_MONEY.
			if(user.money >= 0){
				String money = new StringBuilder(String.valueOf(checkDisplayMoney(user.money))).append(Config.SUFFIX_MONEY).toString();
				fontColor = Color.YELLOW;
				if(user.state == State.VIEWING)
					font13.setColor(fontColor.r*viewBrightness, fontColor.g*viewBrightness, fontColor.b*viewBrightness, originalColor.a);
				else if(brightness != null)
					font13.setColor(fontColor.r*brightness.value, fontColor.g*brightness.value, fontColor.b*brightness.value, originalColor.a);
				else font13.setColor(fontColor);
				bound = font13.getBounds(money);
				font13.draw(currentBatch, money, x - (bound.width/2), y + 36 - font13.getCapHeight()/2);
			}
			
			if(user.isHost){
				// The flag sits 9 px left of the frame and is shifted in y so that it ends at the
				// same y as the frame.
				currentBatch.draw(hostFlag, position.x -9, position.y + this.avatarBound.getRegionHeight() - this.hostFlag.getRegionHeight());
			}
			
			// time accumulates world delta while a countdown runs; once it passes duration,
			// duration is set to 0, which stops the bar, and on the next frame time is reset to 0
			// so a new countdown starts from zero.
			if(user.duration > 0){
				user.time += world.getDelta();
				if(user.time <= user.duration){
					
					currentBatch.end();
					
					sm.beginFB("timebar1");
					
					Gdx.gl.glClearColor(0, 0, 0, 0);
					Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
					
					
					// index is the number of path points already used up. For example, with 200
					// points, a duration of 10 and a time of 2.5, vChange is 20, index is 50 and
					// the first 50 points are skipped, so the bar shrinks along the path from the
					// top middle.
					float vChange = this.shape.size() * 1.0f / (float)(user.duration);
					float vColor = 255f / (float)user.duration;
					int index = (int)(user.time * vChange);
					// color grows from 0 to 255 over the countdown and sets red to color/255 and
					// green to 1 minus that, so the bar goes from green to red; at a time of 2.5
					// out of 10 it is 63.75, which gives red 0.25 and green 0.75.
					float color = (user.time *vColor);
					
					shaderBatch.setProjectionMatrix(this.projectMatrix1);
					shaderBatch.begin();
					if(user.state == State.VIEWING){
						shaderBatch.setColor(viewBrightness*color*1.0f / 255f, viewBrightness*( 1.0f - 1.0f * color / 255f), 0, 1);
					}else if(brightness != null){						
						shaderBatch.setColor(brightness.value*color*1.0f / 255f, brightness.value*( 1.0f - 1.0f * color / 255f), 0, 1);
					}else shaderBatch.setColor(1.0f*color / 255f, 1.0f - 1.0f * color / 255f, 0, 1);
					
					for(int i = 0; i < this.shape.size(); i++){
						if(i >= index)
							shaderBatch.draw(particle, this.shape.get(i).x + 3, this.shape.get(i).y + 3);
					}
					
					shaderBatch.end();
					sm.endFB();
					
					// Glow pass: "timebar1" is rendered through the "glow" shader, with itself as
					// glowTexture, a brightness of 5 and a blur scale of 0.03, into "timebar2".
					sm.beginFB("timebar2");
					
					Gdx.gl.glClearColor(0, 0, 0, 0);
					Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
					
					sm.begin("glow");
					sm.setUniformTexture("glowTexture", sm.getFBTexture("timebar1"));
					sm.setUniformf("brightness", 5f);
					sm.setUniformf("blurScale", .03f);
					
					sm.renderFB("timebar1");
					
					sm.end();
					sm.endFB();
					
					currentBatch.begin();
					Gdx.gl.glViewport((int)viewport.x, (int)viewport.y, (int)viewport.width, (int)viewport.height);
					int width = sm.getFBTexture("timebar2").getWidth();
					int height = sm.getFBTexture("timebar2").getHeight();
					// The offset of (-7, -4) is about half of the buffer's extra 15 x 10 px, so
					// the glowing bar lines up around the frame.
					currentBatch.draw(sm.getFBTexture("timebar2"), 
							position.x - 7, position.y - 4,
							width, height,
							0, 0, width, height, false, true);
					
				}else user.duration = 0;
			}else user.time = 0;
			
			// The batch colour is restored so the tint does not carry over to the next entity or
			// system.
			currentBatch.setColor(originalColor);
		}
	}

	@Override
	public void initialize() {
		// Mappers and both shaders are set up once here; process relies on the "gray" and "glow"
		// shaders existing.
		this.pm = world.getMapper(ChanPosition.class);
		this.um = world.getMapper(ChanUser.class);
		this.sm.add("glow", "default.vert", "glow.frag");
		this.sm.add("gray", "default.vert", "gray.frag");
	}
	
	// Points tracing a rounded rectangle clockwise, starting and ending at the middle of the top edge
	private ArrayList<Point> generateShape(float x, float y, float w, float h, float r){
		ArrayList<Point> shape = new ArrayList<Point>();
		NatCubicSpline spline = new NatCubicSpline();
		
		// a is how far the 45° point of a corner arc of radius r sits in from both edges (about
		// 1.76 for r = 6), so each three-point corner spline bends through it.
		double a = r*(1-1/Math.sqrt(2));
		
		// Each edge or corner is its own spline, reset afterwards so it does not carry points into
		// the next segment; coordinates are truncated to int.
		spline.addPoint((int)(w/2 + x), (int)(y));
		spline.addPoint((int)(x + w - r), (int)(y));
		List<Point> temp = spline.generatePoints();
		for(Point point : temp) shape.add(point);
		spline.reset();
		
		spline.addPoint((int)(x + w - r), (int)(y));
		spline.addPoint((int)(x + w - a), (int)(y+a));
		spline.addPoint((int)(x + w), (int)(y+r));
		for(Point point : spline.generatePoints()) shape.add(point);
		spline.reset();
		
		spline.addPoint((int)(x + w), (int)(y+r));
		spline.addPoint((int)(x + w), (int)(y + h - r));
		for(Point point : spline.generatePoints()) shape.add(point);
		spline.reset();
		
		spline.addPoint((int)(x + w), (int)(y + h - r));
		spline.addPoint((int)(x + w - a), (int)(y + h - a));
		spline.addPoint((int)(x + w - r), (int)(y + h));
		for(Point point : spline.generatePoints()) shape.add(point);
		spline.reset();
		
		spline.addPoint((int)(x + w - r), (int)(y + h));
		spline.addPoint((int)(x + r), (int)(y + h));
		for(Point point : spline.generatePoints()) shape.add(point);
		spline.reset();
		
		spline.addPoint((int)(x + r), (int)(y + h));
		spline.addPoint((int)(x + a), (int)(y + h - a));
		spline.addPoint((int)(x), (int)(y + h - r));
		for(Point point : spline.generatePoints()) shape.add(point);
		spline.reset();
		
		spline.addPoint((int)(x), (int)(y + h - r));
		spline.addPoint((int)(x), (int)(y + r));
		for(Point point : spline.generatePoints()) shape.add(point);
		spline.reset();
		
		spline.addPoint((int)(x), (int)(y + r));
		spline.addPoint((int)(x + a), (int)(y + a));
		spline.addPoint((int)(x + r), (int)(y));
		for(Point point : spline.generatePoints()) shape.add(point);
		spline.reset();
		
		spline.addPoint((int)(x + r), (int)(y));
		spline.addPoint((int)(w/2 + x), (int)(y));
		for(Point point : spline.generatePoints()) shape.add(point);
		
		return shape;
	}
	
	private String checkLengthOfString(String userName){
		if(userName.length() > MAX_USER_NAME) return new StringBuilder(userName.substring(0, MAX_USER_NAME - 3)).append("...").toString();
		return userName;
	}
	
	/**
	 * Divides by 1000 and moves from K to M to B while the value would round to 1000.00 or more,
	 * and stops at B. For example, 999999 becomes 999.999 K, rounds too high, becomes 0.999999 M
	 * and is shown as "1M"; 1500000 becomes "1.50", which is trimmed to "1.5M".
	 */
	private String checkDisplayMoney(long money){
		String result;
		if(money >= 1000){
			String unit = null;
			double temp = money;
			do{
				temp /= 1000;
				if(unit == null){
					unit = "K";
				}else if(unit.equals("K")){
					unit = "M";
				}else if(unit.equals("M")){
					unit = "B";
				}
			}while(temp >= 999.995 && !unit.equals("B"));
			result = String.format("%.2f", temp);
			// "00" drops three characters, including the decimal separator ("2.00" becomes "2"); a
			// single trailing "0" drops one ("1.50" becomes "1.5").
			if(result.endsWith("00")){
				result = result.substring(0, result.length() - 3);
			}else if(result.endsWith("0")){
				result = result.substring(0, result.length() - 1);
			}
			result = new StringBuilder(result).append(unit).toString();
		}else result = Long.toString(money);
		return result;
	}
}
