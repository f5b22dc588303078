/*
 * Draws each entity that has both a User and a Position as an avatar card: a background, the
 * avatar picture (the default region, a cloud texture, or a grayscale copy made through off-screen
 * shader passes), a frame, the name, an abbreviated money amount, host and VIP flags, and a
 * shrinking, glowing countdown outline. assignResource must run before any processing, because it
 * loads the regions, builds the outline points and creates the timebar framebuffers. initialize
 * registers the two shaders, and setSpriteBatch supplies both batches. currentBatch must already
 * be begun when process runs, since process ends and restarts it around each framebuffer pass.
 * Each user's countdown lives in its time and duration fields, which process advances by the world
 * delta.
 */
package com.zalnerex.hd.casino.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntityProcessingSystem;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.zalnerex.hd.casino.components.Bound;
import com.zalnerex.hd.casino.components.Brightness;
import com.zalnerex.hd.casino.components.Position;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.components.User.State;
import com.zalnerex.hd.casino.core.CloudTextureStorage;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.utils.NatCubicSpline;
import com.zalnerex.hd.utils.Point;
import com.thesecretpie.shader.ShaderManager;

import java.util.ArrayList;
import java.util.List;

public class UserRenderSystem extends EntityProcessingSystem {
	ComponentMapper<Position> positionMapper;
	ComponentMapper<User> userMapper;

	private TextureRegion avatarDefault;
	private TextureRegion grayAvatarDefault;
	private TextureRegion avatarBound;
	private TextureRegion avatarBack;
	private TextureRegion particle;
	private TextureRegion hostFlag;
	private TextureRegion vipFlag;

	private BitmapFont font13;

	private SpriteBatch currentBatch;
	private SpriteBatch shaderBatch;

	/**
	 * Names longer than this are cut to their first five characters plus "...", so a shown name is
	 * at most 8 characters.
	 */
	private final int MAX_USER_NAME = 8;

	/**
	 * Points along the frame's rounded outline, in drawing order from the middle of the top edge.
	 * The countdown hides points by index, so this order decides where the bar starts to shrink.
	 */
	private ArrayList<Point> shape;

	private ShaderManager sm;

	private Rectangle viewport;

	/**
	 * projectMatrix1 covers the timebar framebuffer size and is fixed once the regions are known.
	 * projectMatrix2 is reset to each avatar's size before the grayscale pass.
	 */
	private Matrix4 projectMatrix1;
	private Matrix4 projectMatrix2;

	public UserRenderSystem(ShaderManager sm, Rectangle viewport) {
		super(Filter.allComponents(User.class, Position.class));
		this.sm = sm;
		this.viewport = viewport;
	}

	/**
	 * The isFlipY checks make each flip happen once, so calling this again does not flip a region
	 * back.
	 */
	public void assignResource(TextureAtlas resource) {
		this.avatarDefault = resource.findRegion("avatar_default");
		avatarDefault.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		this.grayAvatarDefault = resource.findRegion("avatar_default_gray");
		grayAvatarDefault.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		if (!avatarDefault.isFlipY())
			avatarDefault.flip(false, true);

		if(!grayAvatarDefault.isFlipY())
			grayAvatarDefault.flip(false, true);

		this.avatarBound = resource.findRegion("normal_bound");
		avatarBound.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		if (!avatarBound.isFlipY())
			avatarBound.flip(false, true);

		this.avatarBack = resource.findRegion("avatar_background");
		avatarBack.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		if (!avatarBack.isFlipY())
			avatarBack.flip(false, true);

		this.particle = resource.findRegion("particle");
		particle.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		if (!particle.isFlipY())
			particle.flip(false, true);

		this.hostFlag = resource.findRegion("home");
		if (!hostFlag.isFlipY())
			hostFlag.flip(false, true);

		this.vipFlag = resource.findRegion("vip");
		if (!vipFlag.isFlipY())
			vipFlag.flip(false, true);

		this.font13 = FontFactory.getFont15();

		// The outline matches the frame size, 3 px shorter, with a corner radius of 6.
		shape = generateShape(0.0f, 0.0f, Math.abs(avatarBound.getRegionWidth()), Math.abs(avatarBound.getRegionHeight()) - 3, 6);

		// Both timebar buffers are 15 px wider and 10 px taller than the frame, giving room around
		// the outline. The result is drawn back at (-7, -4) from the frame's position.
		sm.createFB("timebar1", Math.abs(avatarBound.getRegionWidth()) + 15, Math.abs(avatarBound.getRegionHeight()) + 10);
		sm.createFB("timebar2", Math.abs(avatarBound.getRegionWidth()) + 15, Math.abs(avatarBound.getRegionHeight()) + 10);

		projectMatrix1 = new Matrix4();
		projectMatrix1.setToOrtho2D(0, 0, Math.abs(avatarBound.getRegionWidth()) + 15, Math.abs(avatarBound.getRegionHeight()) + 10);

		projectMatrix2 = new Matrix4();
	}

	public void setSpriteBatch(SpriteBatch spriteBatch, SpriteBatch shaderBatch) {
		currentBatch = spriteBatch;
		this.shaderBatch = shaderBatch;
	}

	@Override
	protected void process(Entity e) {
		if (positionMapper.has(e) && userMapper.has(e)) {
			Position position = positionMapper.getSafe(e);
			User user = userMapper.get(e);
			Brightness brightness = e.getComponent(Brightness.class);
			Bound bo = e.getComponent(Bound.class);

			float viewBrightness = 0.7f;

			// Restored at the end of process so the dimming does not carry over to the next
			// entity.
			Color originalColor = currentBatch.getColor();

			// VIEWING always dims to 0.7 and takes precedence over any Brightness component.
			if(user.state == State.VIEWING)
				currentBatch.setColor(viewBrightness, viewBrightness, viewBrightness, originalColor.a);

			else if(brightness != null)
				currentBatch.setColor(brightness.value, brightness.value, brightness.value, originalColor.a);

			// Keeps the Bound component in step with the frame's on-screen rectangle every frame.
			if(bo != null) {
				bo.value.x = position.x;
				bo.value.y = position.y;
				bo.value.width = Math.abs(avatarBound.getRegionWidth());
				bo.value.height = Math.abs(avatarBound.getRegionHeight());
			}

			// Centre of the frame. The avatar is drawn as a 70x70 square around it, from x - 35 to
			// x + 35.
			float x = position.x + Math.abs(avatarBound.getRegionWidth()) / 2;
			float y = position.y + Math.abs(avatarBound.getRegionHeight()) / 2;

			// A null texture falls back to the default region, or its gray version while viewing.
			Texture avatar = CloudTextureStorage.storage.get(user.avatar);

			currentBatch.draw(avatarBack, x - 35, y - 35);

			if (avatar == null) {
				if(user.state == State.VIEWING)
					currentBatch.draw(grayAvatarDefault, x - 35, y - 35);

				else
					currentBatch.draw(avatarDefault, x - 35, y - 35);
			}

			else {
				// Grayscale path: the main batch is ended because drawing goes into framebuffers.
				// Pass one copies the avatar, flipped, into avatar1. Pass two runs the gray shader
				// over avatar1 into avatar2. The main batch then resumes, and the screen viewport
				// is set again before drawing the result.
				if (user.state == State.VIEWING) {
					sm.createFB("avatar1", avatar.getWidth(), avatar.getHeight());
					sm.createFB("avatar2", avatar.getWidth(), avatar.getHeight());

					currentBatch.end();

					sm.beginFB("avatar1");

					Gdx.gl.glClearColor(0, 0, 0, 0);
					Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

					projectMatrix2.setToOrtho2D(0, 0, avatar.getWidth(), avatar.getHeight());
					shaderBatch.setProjectionMatrix(projectMatrix2);
					shaderBatch.begin();

					shaderBatch.draw(avatar, 0, 0, avatar.getWidth(), avatar.getHeight(), 0, 0, avatar.getWidth(),
							avatar.getHeight(), false, true);

					shaderBatch.end();

					sm.endFB();

					sm.beginFB("avatar2");

					Gdx.gl.glClearColor(0, 0, 0, 0);
					Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

					sm.begin("gray");

					sm.renderFB("avatar1");

					sm.end();

					sm.endFB();

					currentBatch.begin();

					Gdx.gl.glViewport((int)viewport.x, (int)viewport.y, (int)viewport.width, (int)viewport.height);

					// The framebuffer texture is scaled to 70x70 and flipped vertically to match
					// the flipped regions.
					currentBatch.draw(sm.getFBTexture("avatar2"), x - 35, y - 35, 70, 70, 0, 0, avatar.getWidth(),
							avatar.getHeight(), false, true);
				}

				else {
					currentBatch.draw(avatar, x - 35, y - 35, 70, 70, 0, 0, avatar.getWidth(),
							avatar.getHeight(), false, true);
				}
			}

			currentBatch.draw(avatarBound, position.x, position.y);

			String name = checkLengthOfString(user.name);

			BitmapFont.TextBounds bound = font13.getBounds(name);

			// Text colour is white scaled by the same dimming factor as the sprites, with alpha
			// taken from the batch's original colour.
			Color fontColor = Color.WHITE;

			if(user.state == State.VIEWING)
				font13.setColor(fontColor.r * viewBrightness, fontColor.g * viewBrightness, fontColor.b
						* viewBrightness, originalColor.a);

			else if(brightness != null)
				font13.setColor(fontColor.r * brightness.value, fontColor.g * brightness.value, fontColor.b
						* brightness.value, originalColor.a);

			else
				font13.setColor(fontColor);

			// The name is centred horizontally at y - 32 and the money at y + 36, on opposite
			// sides of the avatar.
			font13.draw(currentBatch, name, x - bound.width / 2,
					y - 32 - font13.getCapHeight() / 2);

			// A negative amount hides the money line.
			if(user.money >= 0) {
				String money = checkDisplayMoney(user.money) + Config.SUFFIX_MONEY;

				fontColor = Color.YELLOW;

				if(user.state == State.VIEWING)
					font13.setColor(fontColor.r * viewBrightness, fontColor.g * viewBrightness, fontColor.b
							* viewBrightness, originalColor.a);

				else if(brightness != null)
					font13.setColor(fontColor.r * brightness.value, fontColor.g * brightness.value, fontColor.b
							* brightness.value, originalColor.a);

				else
					font13.setColor(fontColor);

				bound = font13.getBounds(money);
				font13.draw(currentBatch, money, x - bound.width / 2, y + 36 - font13.getCapHeight() / 2);
			}

			// The host flag sits 9 px left of the frame and is aligned to its far vertical edge.
			// The VIP flag's right edge sits at position.x + 75.
			if (user.isHost)
				currentBatch.draw(hostFlag, position.x - 9, position.y + avatarBound.getRegionHeight() - hostFlag.getRegionHeight());

			if (user.isVIP)
				currentBatch.draw(vipFlag, position.x + 75 - vipFlag.getRegionWidth(), position.y);

			// The timer runs only while duration > 0. Once time passes duration, duration drops to
			// 0, and on the next frame the else branch resets time to 0.
			if (user.duration > 0) {
				user.time += world.getDelta();

				if (user.time <= user.duration) {
					currentBatch.end();

					sm.beginFB("timebar1");

					Gdx.gl.glClearColor(0, 0, 0, 0);
					Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

					// Example with a 200-point outline, duration 10 and time 2.5: vChange = 20, so
					// index = 50 and the first 50 points are skipped. color = 63.75, which gives
					// red 0.25 and green 0.75, so the bar shifts from green to red as it shrinks.
					float vChange = shape.size() * 1.0f / user.duration;
					float vColor = 255.0f / user.duration;

					int index = (int) (user.time * vChange);
					float color = vColor * user.time;

					// Copied because setColor below changes the batch colour, which is put back
					// once the pass ends.
					Color shaderColor = shaderBatch.getColor().cpy();

					shaderBatch.setProjectionMatrix(projectMatrix1);
					shaderBatch.begin();

					if(user.state == State.VIEWING)
						shaderBatch.setColor(((1.0f * color / 255.0f)) * viewBrightness, (1.0f - (1.0f * color / 255.0f)) * viewBrightness, 0, 1.0f);

					else if(brightness != null)
						shaderBatch.setColor(brightness.value * ((1.0f * color / 255.0f)), (1.0f - (1.0f * color / 255.0f)) * brightness.value, 0, 1.0f);

					else
						shaderBatch.setColor((1.0f * color / 255.0f), (1.0f - (1.0f * color / 255.0f)), 0, 1.0f);

					// Each point from index onwards gets a particle offset by 3 px.
					for (int i = 0; i < shape.size(); i++) {
						if (i >= index) {
							shaderBatch.draw(particle, shape.get(i).x + 3, shape.get(i).y + 3);
						}
					}

					shaderBatch.end();
					shaderBatch.setColor(shaderColor);

					sm.endFB();

					sm.beginFB("timebar2");

					Gdx.gl.glClearColor(0, 0, 0, 0);
					Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

					// Second pass: the glow shader reads timebar1 as glowTexture and writes into
					// timebar2. brightness and blurScale are fixed tuning values.
					sm.begin("glow");

					sm.setUniformTexture("glowTexture", sm.getFBTexture("timebar1"));
					sm.setUniformf("brightness", 5.0f);
					sm.setUniformf("blurScale", 0.03f);

					sm.renderFB("timebar1");

					sm.end();
					sm.endFB();

					currentBatch.begin();

					// The framebuffer passes change the GL viewport, so the screen viewport is set
					// again before drawing to screen.
					Gdx.gl.glViewport((int)viewport.x, (int)viewport.y, (int)viewport.width, (int)viewport.height);

					int width = sm.getFBTexture("timebar2").getWidth(), height = sm.getFBTexture("timebar2").getHeight();

					currentBatch.draw(sm.getFBTexture("timebar2"), position.x - 7, position.y - 4, width, height, 0, 0, width, height,
							false, true);
				} else
					user.duration = 0;
			} else
				user.time = 0;

			currentBatch.setColor(originalColor);
		}
	}

	@Override
	public void initialize() {
		positionMapper = world.getMapper(Position.class);
		userMapper = world.getMapper(User.class);

		sm.add("glow", "default.vert", "glow.frag");
		sm.add("gray", "default.vert", "gray.frag");
	}

	/**
	 * Builds the outline as nine spline runs: each straight edge from two points, and each corner
	 * from three points. The corner's middle point is inset by a = r(1 - 1/√2), the 45° point of a
	 * circle of radius r. With r = 6, a ≈ 1.76, which the int casts truncate to 1. Each run starts
	 * where the last one ended, and the path closes back at the top middle.
	 */
	private ArrayList<Point> generateShape(float x, float y, float w, float h, float r) {
		ArrayList<Point> shape = new ArrayList<Point>();

		NatCubicSpline spline = new NatCubicSpline();

		double a = r * (1 - (1 / Math.sqrt(2)));

		// Top edge, from the middle to the right corner
		spline.addPoint((int) (w / 2 + x), (int) y);
		spline.addPoint((int) (x + w - r), (int) y);

		List<Point> temp = spline.generatePoints();

		for (Point point : temp)
			shape.add(point);

		spline.reset();

		// Top right
		spline.addPoint((int) (x + w - r), (int) y);
		spline.addPoint((int) (x + w - a), (int) (y + a));
		spline.addPoint((int) (x + w), (int) (y + r));

		for (Point point : spline.generatePoints())
			shape.add(point);

		spline.reset();

		spline.addPoint((int) (x + w), (int) (y + r));
		spline.addPoint((int) (x + w), (int) (y + h - r));

		for (Point point : spline.generatePoints())
			shape.add(point);

		spline.reset();

		spline.addPoint((int) (x + w), (int) (y + h - r));
		spline.addPoint((int) (x + w - a), (int) (y + h - a));
		spline.addPoint((int) (x + w - r), (int) (y + h));

		for (Point point : spline.generatePoints())
			shape.add(point);

		spline.reset();

		spline.addPoint((int) (x + w - r), (int) (y + h));
		spline.addPoint((int) (x + r), (int) (y + h));

		for (Point point : spline.generatePoints())
			shape.add(point);

		spline.reset();

		spline.addPoint((int) (x + r), (int) (y + h));
		spline.addPoint((int) (x + a), (int) (y + h - a));
		spline.addPoint((int) x, (int) (y + h - r));

		for (Point point : spline.generatePoints())
			shape.add(point);

		spline.reset();

		spline.addPoint((int) x, (int) (y + h - r));
		spline.addPoint((int) x, (int) (y + r));

		for (Point point : spline.generatePoints())
			shape.add(point);

		spline.reset();

		spline.addPoint((int) x, (int) (y + r));
		spline.addPoint((int) (x + a), (int) (y + a));
		spline.addPoint((int) (x + r), (int) y);

		for (Point point : spline.generatePoints())
			shape.add(point);

		spline.reset();

		spline.addPoint((int) (x + r), (int) y);
		spline.addPoint((int) (w / 2 + x), (int) y);

		for (Point point : spline.generatePoints())
			shape.add(point);

		return shape;
	}

	/**
	 * The name must not be null. For example, "Alexander" (9 characters) becomes "Alex..." only if
	 * cut at 4; here substring(0, 5) gives "Alexa...".
	 */
	private String checkLengthOfString(String userName) {
		String name = userName;

		if (name.length() > MAX_USER_NAME)
			name = name.substring(0, 5) + "...";

		return name;
	}

	private String checkDisplayMoney(long money) {
		String s = "";

		// Divides by 1000 until the value rounds below 1000.00. 1500 gives "1.50", which is trimmed to
		// "1.5K", and 2,000,000 gives "2.00", which is trimmed to "2M". The unit goes no further
		// than "B".
		if (money >= 1000) {
			String unit = null;
			double temp = money;

			do {
				temp /= 1000;

				if (unit == null) {
					unit = "K";
				} else if (unit.equals("K")) {
					unit = "M";
				} else if (unit.equals("M")) {
					unit = "B";
				}
			} while (temp >= 999.995 && !unit.equals("B"));

			String result = String.format("%.2f", temp);

			if (result.endsWith("00")) {
				result = result.substring(0, result.length() - 3);
			} else if (result.endsWith("0")) {
				result = result.substring(0, result.length() - 1);
			}

			s = result + unit;

		} else {
			// Below 1000 the amount is shown as a plain integer, such as "999".
			s = Long.toString(money);
		}

		return s;
	}
}
