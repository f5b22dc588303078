/*
 * Draws one player seat per entity that has both position and user info. Each seat shows an avatar
 * over a background inside a frame, then the name or the last action label, an abbreviated money
 * amount, a VIP flag and an optional countdown bar. Everything on the seat is tinted alike: dimmed
 * to 0.7 when viewing or folded, otherwise scaled by an optional XitoBrightness component. The
 * countdown bar is a run of particles along a rounded outline built in assignResource. It is
 * rendered into framebuffer timebar1, glowed into timebar2 and then drawn on the main batch.
 * initialize, setSpriteBatch and assignResource must run before process, and process expects
 * currentBatch to be begun.
 */
package com.zalnerex.thangnt.casino.xito.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntityProcessingSystem;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.zalnerex.hd.casino.core.CloudTextureStorage;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.utils.NatCubicSpline;
import com.zalnerex.hd.utils.Point;
import com.zalnerex.thangnt.casino.xito.components.XitoBound;
import com.zalnerex.thangnt.casino.xito.components.XitoBrightness;
import com.zalnerex.thangnt.casino.xito.components.XitoPosition;
import com.zalnerex.thangnt.casino.xito.components.XitoUserInfo;
import com.thesecretpie.shader.ShaderManager;

import java.util.ArrayList;
import java.util.List;

public class XitoUserRenderSystem extends EntityProcessingSystem {

	/**
	 * Batch owned by the caller and already begun when process runs; process ends and restarts it
	 * around the framebuffer passes.
	 */
	private SpriteBatch currentBatch;
	/**
	 * Separate batch used only to draw countdown particles into the timebar1 framebuffer, with
	 * projectMatrix1.
	 */
	private SpriteBatch shaderBatch;
	ComponentMapper<XitoPosition> pm;
	ComponentMapper<XitoUserInfo> um;

	private TextureRegion avatarDefault;
	private TextureRegion grayAvatarDefault;
	private TextureRegion avatarBound;
	private TextureRegion avatarBack;
	private TextureRegion particle;
	private TextureRegion vipFlag;
	private ShaderManager sm;
	private BitmapFont font13;
	/**
	 * Names longer than this are cut to five characters plus "..." by checkLengthOfString.
	 */
	private final int MAX_USER_NAME = 8;
	/**
	 * Outline points around the frame in frame-local pixels, built once in assignResource; the
	 * countdown draws particles from an index onward along this list.
	 */
	private ArrayList<Point> shape;

	/**
	 * projectMatrix1 maps pixel coordinates onto the timebar framebuffer, which is 15 px wider and
	 * 10 px taller than the frame.
	 */
	private Matrix4 projectMatrix1;
	private Matrix4 projectMatrix2;
	
	private Rectangle viewport;
	
	public XitoUserRenderSystem(ShaderManager sm, Rectangle viewport) {
		// Only entities carrying both XitoUserInfo and XitoPosition reach process.
		super(Filter.allComponents(XitoUserInfo.class, XitoPosition.class));
		
		this.sm = sm;
		this.viewport = viewport;
	}

	public void setSpriteBatch(SpriteBatch batch, SpriteBatch shaderBatch) {
		this.currentBatch = batch;
		this.shaderBatch = shaderBatch;
	}

	/**
	 * Each region flip is guarded by isFlipY, so calling this more than once does not flip a
	 * region back.
	 */
	public void assignResource(TextureAtlas resource) {
		this.avatarDefault = resource.findRegion("avatar_default");
		avatarDefault.getTexture().setFilter(Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);
		
		this.grayAvatarDefault = resource.findRegion("avatar_default_gray");
		grayAvatarDefault.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		if (!avatarDefault.isFlipY())
			avatarDefault.flip(false, true);
		
		if (!grayAvatarDefault.isFlipY())
			grayAvatarDefault.flip(false, true);
		
		this.avatarBound = resource.findRegion("normal_bound");
		avatarBound.getTexture().setFilter(Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);
		if (!avatarBound.isFlipY())
			avatarBound.flip(false, true);

		this.avatarBack = resource.findRegion("avatar_background");
		avatarBack.getTexture().setFilter(Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);
		if (!avatarBack.isFlipY())
			avatarBack.flip(false, true);

		this.particle = resource.findRegion("particle");
		particle.getTexture().setFilter(Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);
		if (!particle.isFlipY())
			particle.flip(false, true);
		
		this.vipFlag = resource.findRegion("vip");
		if (!vipFlag.isFlipY()) {
			vipFlag.flip(false, true);
		}
	
		this.font13 = FontFactory.getFont15();
		// Corner radius 6 and height 3 px less than the frame; the particles are drawn offset by 3
		// px in the framebuffer.
		shape = generateShape(0, 0, Math.abs(avatarBound.getRegionWidth()),
				Math.abs(avatarBound.getRegionHeight()) - 3, 6);
		// Both framebuffers get padding around the frame for the particle offset and the glow;
		// process draws the result back at position.x - 7, position.y - 4.
		sm.createFB("timebar1", Math.abs(avatarBound.getRegionWidth()) + 15,
				Math.abs(avatarBound.getRegionHeight()) + 10);
		sm.createFB("timebar2", Math.abs(avatarBound.getRegionWidth()) + 15,
				Math.abs(avatarBound.getRegionHeight()) + 10);
		projectMatrix1 = new Matrix4();
		projectMatrix2 = new Matrix4();
		projectMatrix1
				.setToOrtho2D(0,
						0,
						Math.abs(avatarBound.getRegionWidth()) + 15,
						Math.abs(avatarBound.getRegionHeight()) + 10);
	}

	/**
	 * Dims by state, then draws background, avatar, frame, text and VIP flag on currentBatch, and
	 * last the countdown pass. It advances the action label timer and the countdown timer by world
	 * delta on each call.
	 */
	@Override
	protected void process(Entity e) {
		if (pm.has(e) && um.has(e)) {
			XitoPosition position = pm.getSafe(e);
			XitoUserInfo userInfo = um.get(e);
			XitoBrightness brightness = e.getComponent(XitoBrightness.class);
			XitoBound bound = e.getComponent(XitoBound.class);
			
			// Fixed dim factor for spectators and folded players, applied to avatar, text and
			// countdown colour.
			float viewBrightness = 0.7f;
			// Restored at the end so that the tint of one seat does not carry over to the next
			// entity.
			Color originalColor = currentBatch.getColor();
			if (userInfo.state == XitoUserInfo.State.VIEW) {
				currentBatch.setColor(viewBrightness, viewBrightness, viewBrightness, originalColor.a);	
			} else if (brightness != null) {
				if (userInfo.action == XitoUserInfo.Action.FOLD) {
					currentBatch.setColor(viewBrightness, viewBrightness, viewBrightness, originalColor.a);
				} else {
					currentBatch.setColor(brightness.value, brightness.value,
						brightness.value, originalColor.a);
				}
			} 
			
			// Keeps the bound component equal to the frame rectangle on every frame.
			if (bound != null) {
				bound.value.x = position.x;
				bound.value.y = position.y;
				bound.value.width = Math.abs(avatarBound.getRegionWidth());
				bound.value.height = Math.abs(avatarBound.getRegionHeight());
			}
			
			// Centre of the frame; the 70x70 avatar and its background are drawn at centre minus
			// 35 so they sit centred.
			float x = position.x
					+ Math.abs(avatarBound.getRegionWidth()) / 2;
			float y = position.y + Math.abs(avatarBound.getRegionHeight()) / 2;
			
			// A null result means no texture is stored for this avatar key, so a default image is
			// drawn instead.
			Texture avatar = CloudTextureStorage.storage.get(userInfo.avatar);
		
			currentBatch.draw(avatarBack, x - 35, y - 35);
			// The gray default marks spectators and folded players; a stored avatar is stretched
			// to 70x70 and flipped in Y to match the flipped atlas regions.
			if (avatar == null) {		
				if (userInfo.state == XitoUserInfo.State.VIEW || userInfo.action == XitoUserInfo.Action.FOLD) {
					currentBatch.draw(grayAvatarDefault, x - 35, y - 35);
				} else {
					currentBatch.draw(avatarDefault, x - 35, y - 35);
				}
			} else
				currentBatch.draw(avatar, x - 35, y - 35, 70, 70, 0, 0,
						avatar.getWidth(), avatar.getHeight(), false, true);

			currentBatch.draw(avatarBound, position.x, position.y);

			// White is scaled by the same factor used for the avatar tint; with neither VIEW nor a
			// brightness component it stays plain white.
			Color fontColor = com.badlogic.gdx.graphics.Color.WHITE;
			if (userInfo.state == XitoUserInfo.State.VIEW) {
				font13.setColor(fontColor.r * viewBrightness, fontColor.g * viewBrightness,
						fontColor.b * viewBrightness, originalColor.a);
			} else if (brightness != null) {		
				if (userInfo.action == XitoUserInfo.Action.FOLD) {
					font13.setColor(fontColor.r * viewBrightness, fontColor.g * viewBrightness,
							fontColor.b * viewBrightness, originalColor.a);
				} else {
					font13.setColor(fontColor.r * brightness.value, fontColor.g * brightness.value,
						fontColor.b * brightness.value, originalColor.a);
				}
			} else { 
				font13.setColor(fontColor);
			}
			
			// The label counts down only for actions other than FOLD, so a fold label stays until
			// the timer is reset elsewhere.
			if (userInfo.timeRendererAfterAction > 0) {
				if (userInfo.action != XitoUserInfo.Action.FOLD)
					userInfo.timeRendererAfterAction -= world.getDelta();
				if (userInfo.action == XitoUserInfo.Action.FOLD) {
					TextBounds textBound = font13.getBounds("Úp bài");
					font13.draw(currentBatch, "Úp bài", x
							- textBound.width / 2, y - 32 - font13.getCapHeight() / 2);
				}
				
				else if (userInfo.action == XitoUserInfo.Action.CHECK) {
					TextBounds textBound = font13.getBounds("Xem bài");
					font13.draw(currentBatch, "Xem bài", x
							- textBound.width / 2, y - 32 - font13.getCapHeight() / 2);
				}
				
				else if (userInfo.action == XitoUserInfo.Action.CALL) {
					TextBounds textBound = font13.getBounds("Theo");
					font13.draw(currentBatch, "Theo", x
							- textBound.width / 2, y - 32 - font13.getCapHeight() / 2);
				}
				
				else if (userInfo.action == XitoUserInfo.Action.RAISE) {
					TextBounds textBound = font13.getBounds("Tố");
					font13.draw(currentBatch, "Tố", x
							- textBound.width / 2, y - 32 - font13.getCapHeight() / 2);
				}
				
				else if (userInfo.action == XitoUserInfo.Action.ALL_IN) {
					TextBounds textBound = font13.getBounds("Xả láng");
					font13.draw(currentBatch, "Xả láng", x
							- textBound.width / 2, y - 32 - font13.getCapHeight() / 2);
				} 
				
					
			} else {
				// Once the timer is used up, the action is cleared and the name is shown in place
				// of the label.
				userInfo.action = XitoUserInfo.Action.DEFAULT;
				userInfo.timeRendererAfterAction = 0.0f;
				
				String name = checkLengthOfString(userInfo.name);
				TextBounds textBound = font13.getBounds(name);
				font13.draw(currentBatch, name, x
						- textBound.width / 2, y - 32
						- font13.getCapHeight() / 2);
			}
			
			// A negative amount hides the money line; it is drawn 36 px below the centre in
			// yellow, using the same tinting rules without the fold case.
			if (userInfo.money >= 0) {
				String money = checkDisplayMoney(userInfo.money) + Config.SUFFIX_MONEY;
				fontColor = com.badlogic.gdx.graphics.Color.YELLOW;
				if (userInfo.state == XitoUserInfo.State.VIEW) {
					font13.setColor(fontColor.r * viewBrightness, fontColor.g * viewBrightness,
							fontColor.b * viewBrightness, originalColor.a);
				} else if (brightness != null) {		
					font13.setColor(fontColor.r * brightness.value, fontColor.g * brightness.value,
							fontColor.b * brightness.value, originalColor.a);
				} else {
					font13.setColor(fontColor);
				}
				TextBounds textBound = font13.getBounds(money);
				font13.draw(currentBatch, money, x
					- textBound.width / 2, 36 + y - font13.getCapHeight() / 2);
			}
			
			if (userInfo.isVIP) {
				// The right edge of the flag sits at position.x + 75, on the top edge of the
				// frame.
				currentBatch.draw(vipFlag, position.x + 75 - vipFlag.getRegionWidth(), position.y);
			}	

			// Countdown bar: particles along the avatar outline, rendered off-screen and glowed
			if (userInfo.duration > 0) {
				// The timer grows each frame; past duration, duration is set to 0, and on the next
				// frame the outer else sets time back to 0.
				userInfo.time += world.getDelta();

				if (userInfo.time <= userInfo.duration) {

					// The batch has to be ended before rendering switches to a framebuffer, and it
					// is begun again after both passes.
					currentBatch.end();
					sm.beginFB("timebar1");
					Gdx.gl.glClearColor(0, 0, 0, 0);
					Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT
							| GL20.GL_DEPTH_BUFFER_BIT);
					// Example: 200 outline points, duration 10 and time 2.5 give vChange 20 and
					// index 50, so points 0..49 are skipped. color is 63.75, which gives red 0.25
					// and green 0.75. The bar shrinks and shifts from green to red as time runs
					// out.
					float vChange = shape.size() * 1.0f / userInfo.duration;
					float vColor = 255.0f / userInfo.duration;
					int index = (int) (userInfo.time * vChange);
					float color = vColor * userInfo.time;
					shaderBatch.setProjectionMatrix(projectMatrix1);
					shaderBatch.begin();		
					if (userInfo.state == XitoUserInfo.State.VIEW) {
						shaderBatch.setColor(color * viewBrightness * 1.0f / 255.0f, (1.0f - 1.0f
							* color / 255.0f) * viewBrightness, 0, 1.0f);
					} else if (brightness != null) {
						shaderBatch.setColor(brightness.value * color * 1.0f / 255.0f, (1.0f - 1.0f
								* color / 255.0f) * brightness.value, 0, 1.0f);
					} else { 
						shaderBatch.setColor(1.0f * color / 255.0f, 1.0f - 1.0f
							* color / 255.0f, 0, 1.0f);
					}
					for (int i = 0; i < shape.size(); i++) {
						if (i >= index) {
							shaderBatch.draw(particle, shape.get(i).x + 3,
									shape.get(i).y + 3);
						}
					}
					
					shaderBatch.end();
					sm.endFB();
					sm.beginFB("timebar2");
					Gdx.gl.glClearColor(0, 0, 0, 0);
					Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT
							| GL20.GL_DEPTH_BUFFER_BIT);
					// Glow pass: it reads timebar1 as a texture and writes the blurred, brightened
					// result into timebar2.
					sm.begin("glow");
					sm.setUniformf("brightness", 5.0f);
					sm.setUniformf("blurScale", 0.03f);
					sm.setUniformTexture("glowTexture",
							sm.getFBTexture("timebar1"));
					sm.renderFB("timebar1");
					sm.end();
					sm.endFB();
					currentBatch.begin();
					// The GL viewport is set back to the screen rectangle after framebuffer
					// rendering, before drawing continues on screen.
					Gdx.gl.glViewport((int) viewport.x, (int) viewport.y, (int) viewport.width,
							(int) viewport.height);
					int width = sm.getFBTexture("timebar2").getWidth();
					int height = sm.getFBTexture("timebar2").getHeight();
					// The framebuffer texture is drawn at full size and flipped in Y, offset by
					// -7/-4 to match the padding around the frame.
					currentBatch.draw(sm.getFBTexture("timebar2"),
							position.x - 7, position.y - 4, width, height, 0, 0, width, height,
							false, true);
				} else {
					userInfo.duration = 0.0f;
				}
			} else {
				userInfo.time = 0.0f;
			}
			
			currentBatch.setColor(originalColor);
		}
	}

	@Override
	public void initialize() {
		this.pm = world.getMapper(XitoPosition.class);
		this.um = world.getMapper(XitoUserInfo.class);

		sm.add("glow", "default.vert", "glow.frag");
		sm.add("gray", "default.vert", "gray.frag");

	}

	/**
	 * Builds a rounded rectangle from straight and three-point spline segments. It starts at the
	 * middle of the edge at y, goes through the (x+w, y) corner, then the (x+w, y+h) corner, the
	 * (x, y+h) corner and the (x, y) corner, and ends back at the start. Points from each segment
	 * are appended in order.
	 */
	private ArrayList<Point> generateShape(float x, float y, float w, float h,
			float r) {
		ArrayList<Point> shape = new ArrayList<Point>();

		NatCubicSpline spline = new NatCubicSpline();

		// Inset of the 45-degree point on a corner arc of radius r; with r = 6 it is about 1.76,
		// truncated to 1 by the int casts.
		double a = r * (1 - (1 / Math.sqrt(2)));

		spline.addPoint((int) (w / 2 + x), (int) y);
		spline.addPoint((int) (x + w - r), (int) y);
		List<Point> temp = spline.generatePoints();
		for (Point point : temp) {
			shape.add(point);
		}
		spline.reset();

		spline.addPoint((int) (x + w - r), (int) y);
		spline.addPoint((int) (x + w - a), (int) (y + a));
		spline.addPoint((int) (x + w), (int) (y + r));
		for (Point point : spline.generatePoints()) {
			shape.add(point);
		}
		spline.reset();

		spline.addPoint((int) (x + w), (int) (y + r));
		spline.addPoint((int) (x + w), (int) (y + h - r));
		for (Point point : spline.generatePoints()) {
			shape.add(point);
		}
		spline.reset();

		spline.addPoint((int) (x + w), (int) (y + h - r));
		spline.addPoint((int) (x + w - a), (int) (y + h - a));
		spline.addPoint((int) (x + w - r), (int) (y + h));
		for (Point point : spline.generatePoints()) {
			shape.add(point);
		}
		spline.reset();

		spline.addPoint((int) (x + w - r), (int) (y + h));
		spline.addPoint((int) (x + r), (int) (y + h));
		for (Point point : spline.generatePoints()) {
			shape.add(point);
		}
		spline.reset();

		spline.addPoint((int) (x + r), (int) (y + h));
		spline.addPoint((int) (x + a), (int) (y + h - a));
		spline.addPoint((int) x, (int) (y + h - r));
		for (Point point : spline.generatePoints()) {
			shape.add(point);
		}
		spline.reset();

		spline.addPoint((int) x, (int) (y + h - r));
		spline.addPoint((int) x, (int) (y + r));
		for (Point point : spline.generatePoints()) {
			shape.add(point);
		}
		spline.reset();

		spline.addPoint((int) x, (int) (y + r));
		spline.addPoint((int) (x + a), (int) (y + a));
		spline.addPoint((int) (x + r), (int) y);
		for (Point point : spline.generatePoints()) {
			shape.add(point);
		}
		spline.reset();

		spline.addPoint((int) (x + r), (int) y);
		spline.addPoint((int) (w / 2 + x), (int) y);
		for (Point point : spline.generatePoints()) {
			shape.add(point);
		}

		return shape;
	}

	private String checkLengthOfString(final String userName) {
		// Example: a ten-character name becomes its first five characters followed by "...", eight
		// characters in total.
		return ((userName.length() > MAX_USER_NAME) ? (userName.substring(0, MAX_USER_NAME - 3) + "...")
				: userName);
	}
	
	/**
	 * Abbreviates amounts of 1000 and up with K, M or B to at most two decimals. Example: 1234567
	 * becomes 1.234567, formatted "1.23M". 1500 gives "1.50", trimmed to "1.5K", and 2000 gives
	 * "2.00", trimmed to "2K".
	 */
	private String checkDisplayMoney(long money) { 
		String result;
		if ( money >= 1000) {	
			String unit = null;
			double temp = money;
			do {	
				temp = temp / 1000;
				if (unit == null) {
					unit = "K";
				} else if (unit.equals("K")) {
					unit = "M";
				} else if (unit.equals("M")) {
					unit = "B";
				}   
			} while (temp >= 999.995 && !unit.equals("B"));
			result = String.format("%.2f", temp);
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
	
}
