/*
 * Draws every seated poker player (entities with both PokerUserInfo and PokerPosition): avatar,
 * frame, name or last action, money, VIP flag, and an animated countdown ring. The ring is drawn
 * as dots along a rounded-rectangle path built by generateShape into framebuffer "timebar1", then
 * passed through the "glow" shader into "timebar2", and that result is drawn over the frame. The
 * world calls initialize, and setSpriteBatch and assignResource must both run before the first
 * process call. process ends and restarts currentBatch, so the caller must have begun it. Timers
 * stored in PokerUserInfo are advanced and reset here while drawing.
 */
package com.zalnerex.thangnt.casino.poker.systems;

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
import com.zalnerex.hd.casino.core.CloudTextureStorage;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.utils.NatCubicSpline;
import com.zalnerex.hd.utils.Point;
import com.zalnerex.thangnt.casino.poker.components.PokerBound;
import com.zalnerex.thangnt.casino.poker.components.PokerBrightness;
import com.zalnerex.thangnt.casino.poker.components.PokerPosition;
import com.zalnerex.thangnt.casino.poker.components.PokerUserInfo;
import com.thesecretpie.shader.ShaderManager;

import java.util.ArrayList;
import java.util.List;

public class PokerUserRenderSystem extends EntityProcessingSystem {

    /**
     * currentBatch draws to the screen. shaderBatch draws only into the countdown framebuffer,
     * using projectMatrix1.
     */
    private SpriteBatch currentBatch, shaderBatch;

    ComponentMapper<PokerPosition> pm;
    ComponentMapper<PokerUserInfo> um;

    /**
     * Each region is flipped vertically at most once in assignResource, because the isFlipY checks
     * stop a repeated call from flipping it back.
     */
    private TextureRegion vipFlag, avatarBound, avatarBack, avatarDefault, particle, grayAvatarDefault;
    private BitmapFont font13;

    /**
     * Dots of the countdown ring, in path order. Its size sets how many dots are used up per
     * second of the countdown.
     */
    private ArrayList<Point> shape;
    private Matrix4 projectMatrix1, projectMatrix2;

    /**
     * Names longer than 8 characters are cut to 5 characters plus "...", so the shown text is
     * still 8 long.
     */
    private final int MAX_USER_NAME = 8;

    private ShaderManager sm;
    private Rectangle viewport;

    /**
     * viewport is used to restore the GL viewport after rendering into the framebuffers, which
     * change it.
     */
    public PokerUserRenderSystem(ShaderManager sm, Rectangle viewport) {
        super(Filter.allComponents(PokerUserInfo.class, PokerPosition.class));
        this.sm = sm;
        this.viewport = viewport;
    }

    public void setSpriteBatch(SpriteBatch batch, SpriteBatch shaderBatch) {
        currentBatch = batch;
        this.shaderBatch = shaderBatch;
    }

    /**
     * The framebuffers are 15 px wider and 10 px taller than the frame region so the ring and its
     * glow fit around it. They are later drawn back at position.x - 7 and position.y - 4 to sit
     * around the frame.
     */
    public void assignResource(TextureAtlas resource) {
        avatarDefault = resource.findRegion("avatar_default");
        avatarDefault.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        grayAvatarDefault = resource.findRegion("avatar_default_gray");
        grayAvatarDefault.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        if (!avatarDefault.isFlipY()) {
            avatarDefault.flip(false, true);
        }
        if (!grayAvatarDefault.isFlipY()) {
            grayAvatarDefault.flip(false, true);
        }

        avatarBound = resource.findRegion("normal_bound");
        avatarBound.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        if (!avatarBound.isFlipY()) {
            avatarBound.flip(false, true);
        }

        avatarBack = resource.findRegion("avatar_background");
        avatarBack.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        if (!avatarBack.isFlipY()) {
            avatarBack.flip(false, true);
        }

        particle = resource.findRegion("particle");
        particle.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        if (!particle.isFlipY()) {
            particle.flip(false, true);
        }

        vipFlag = resource.findRegion("vip");
        if (!vipFlag.isFlipY()) {
            vipFlag.flip(false, true);
        }

        font13 = FontFactory.getFont15();

        // The path is 3 px shorter than the frame, with a corner radius of 6.
        shape = generateShape(0, 0, Math.abs(avatarBound.getRegionWidth()), Math.abs(avatarBound.getRegionHeight()) - 3, 6);

        sm.createFB("timebar1", Math.abs(avatarBound.getRegionWidth()) + 15, Math.abs(avatarBound.getRegionHeight()) + 10);
        sm.createFB("timebar2", Math.abs(avatarBound.getRegionWidth()) + 15, Math.abs(avatarBound.getRegionHeight()) + 10);

        projectMatrix1 = new Matrix4();
        projectMatrix2 = new Matrix4();

        // Maps shaderBatch coordinates one-to-one onto framebuffer pixels. It has the same size as
        // the two framebuffers created above.
        projectMatrix1.setToOrtho2D(0, 0, Math.abs(avatarBound.getRegionWidth()) + 15, Math.abs(avatarBound.getRegionHeight()) + 10);
    }

    @Override
    protected void process(Entity e) {
        // Only PokerPosition is read through getSafe. PokerBrightness and PokerBound are optional,
        // and each use checks them for null.
        if (pm.has(e) && um.has(e)) {
            PokerPosition position = pm.getSafe(e);
            PokerUserInfo userInfo = um.get(e);

            PokerBrightness brightness = e.getComponent(PokerBrightness.class);

            PokerBound bound = e.getComponent(PokerBound.class);

            // Tint used for spectators (VIEW) and, when a brightness component exists, for folded
            // players.
            float viewBrightness = 0.7F;

            // User info
            Color originalColor = currentBatch.getColor();
            // Spectators are always dimmed. Others take the fold dim or brightness.value only when
            // PokerBrightness is present; without it the batch colour is left as is. Alpha is kept
            // from the batch colour in every case.
            if (userInfo.state == PokerUserInfo.State.VIEW) {
                currentBatch.setColor(viewBrightness, viewBrightness, viewBrightness, originalColor.a);
            } else {
                if (brightness != null) {
                    if (userInfo.action == PokerUserInfo.Action.FOLD) {
                        currentBatch.setColor(viewBrightness, viewBrightness, viewBrightness, originalColor.a);
                    } else {
                        currentBatch.setColor(brightness.value, brightness.value, brightness.value, originalColor.a);
                    }
                }
            }

            // Keeps the bound rectangle equal to the frame's on-screen rectangle each frame.
            if (bound != null) {
                bound.value.x = position.x;
                bound.value.y = position.y;
                bound.value.width = Math.abs(avatarBound.getRegionWidth());
                bound.value.height = Math.abs(avatarBound.getRegionHeight());
            }

            // Centre of the frame, using integer division. For example, a 75 px wide region gives
            // an offset of 37. The 70×70 avatar is then placed at centre minus 35.
            float x = position.x + Math.abs(avatarBound.getRegionWidth()) / 2;
            float y = position.y + Math.abs(avatarBound.getRegionHeight()) / 2;

            Texture avatar;
            // A null texture for this avatar key falls back to the default region, gray for
            // spectators or folded players.
            avatar = CloudTextureStorage.storage.get(userInfo.avatar);
            currentBatch.draw(avatarBack, x - 35, y - 35);
            if (avatar == null) {
                if (userInfo.state == PokerUserInfo.State.VIEW || userInfo.action == PokerUserInfo.Action.FOLD) {
                    currentBatch.draw(grayAvatarDefault, x - 35, y - 35);
                } else {
                    currentBatch.draw(avatarDefault, x - 35, y - 35);
                }
            } else {
                // Scales any avatar texture to 70×70 and flips it vertically to match the flipped
                // atlas regions.
                currentBatch.draw(avatar, x - 35, y - 35, 70, 70, 0, 0, avatar.getWidth(), avatar.getHeight(), false, true);
            }

            // The frame is drawn after the avatar so it overlaps the avatar's edges.
            currentBatch.draw(avatarBound, position.x, position.y);

            // Text colour follows the same rules as the batch tint, except that it falls back to
            // plain white when there is no brightness component.
            Color fontColor = Color.WHITE;
            if (userInfo.state == PokerUserInfo.State.VIEW) {
                font13.setColor(fontColor.r * viewBrightness, fontColor.g * viewBrightness, fontColor.b * viewBrightness, originalColor.a);
            } else {
                if (brightness != null) {
                    if (userInfo.action == PokerUserInfo.Action.FOLD) {
                        font13.setColor(fontColor.r * viewBrightness, fontColor.g * viewBrightness, fontColor.b * viewBrightness, originalColor.a);
                    } else {
                        font13.setColor(fontColor.r * brightness.value, fontColor.g * brightness.value, fontColor.b * brightness.value, originalColor.a);
                    }
                } else {
                    font13.setColor(fontColor);
                }
            }

            // While this timer is positive, an action label replaces the name at the same spot. A
            // FOLD label never counts down, so it stays until the timer or action is changed
            // elsewhere.
            if (userInfo.timeRendererAfterAction > 0) {
                if (userInfo.action != PokerUserInfo.Action.FOLD) {
                    userInfo.timeRendererAfterAction -= world.getDelta();
                }
                if (userInfo.action == PokerUserInfo.Action.FOLD) {
                    BitmapFont.TextBounds textBound = font13.getBounds("Fold");
                    font13.draw(currentBatch, "Fold", x - textBound.width / 2, y - 32 - font13.getCapHeight() / 2);
                } else if (userInfo.action == PokerUserInfo.Action.CHECK) {
                    BitmapFont.TextBounds textBound = font13.getBounds("Check");
                    font13.draw(currentBatch, "Check", x - textBound.width / 2, y - 32 - font13.getCapHeight() / 2);
                } else if (userInfo.action == PokerUserInfo.Action.CALL) {
                    BitmapFont.TextBounds textBound = font13.getBounds("Call");
                    font13.draw(currentBatch, "Call", x - textBound.width / 2, y - 32 - font13.getCapHeight() / 2);
                } else if (userInfo.action == PokerUserInfo.Action.RAISE) {
                    BitmapFont.TextBounds textBound = font13.getBounds("Raise");
                    font13.draw(currentBatch, "Raise", x - textBound.width / 2, y - 32 - font13.getCapHeight() / 2);
                } else if (userInfo.action == PokerUserInfo.Action.ALL_IN) {
                    BitmapFont.TextBounds textBound = font13.getBounds("All in");
                    font13.draw(currentBatch, "All in", x - textBound.width / 2, y - 32 - font13.getCapHeight() / 2);
                }else if (userInfo.action == PokerUserInfo.Action.SMALL_BLIND) {
                    BitmapFont.TextBounds textBound = font13.getBounds("Small blind");
                    font13.draw(currentBatch, "Small blind", x - textBound.width / 2, y - 32 - font13.getCapHeight() / 2);
                } else if (userInfo.action == PokerUserInfo.Action.BIG_BLIND) {
                    BitmapFont.TextBounds textBound = font13.getBounds("Big blind");
                    font13.draw(currentBatch, "Big blind", x - textBound.width / 2, y - 32 - font13.getCapHeight() / 2);
                }
            } else {
                // Once the timer has run out, the action is cleared so the name shows from now on.
                userInfo.action = PokerUserInfo.Action.DEFAULT;
                userInfo.timeRendererAfterAction = 0;
                // Draw user name
                String name = checkLengthOfString(userInfo.name);
                BitmapFont.TextBounds textBound = font13.getBounds(name);
                font13.draw(currentBatch, name, x - textBound.width / 2, y - 32 - font13.getCapHeight() / 2);
            }

            // A negative amount hides the money line.
            if (userInfo.money >= 0) {
                // User money
                String money = checkDisplayMoney(userInfo.money) + Config.SUFFIX_MONEY;
                // Unlike the name, money ignores the fold dim: a folded player with a brightness
                // component uses brightness.value.
                fontColor = Color.YELLOW;
                if (userInfo.state == PokerUserInfo.State.VIEW) {
                    font13.setColor(fontColor.r * viewBrightness, fontColor.g * viewBrightness, fontColor.b * viewBrightness, originalColor.a);
                } else {
                    if (brightness != null) {
                        font13.setColor(fontColor.r * brightness.value, fontColor.g * brightness.value, fontColor.b * brightness.value, originalColor.a);
                    } else {
                        font13.setColor(fontColor);
                    }
                }
                BitmapFont.TextBounds textBound = font13.getBounds(money);
                font13.draw(currentBatch, money, x - textBound.width / 2, 36 + y - font13.getCapHeight() / 2);
            }
            // Check to display vip
            if (userInfo.isVIP) {
                // Right-aligns the VIP flag to 75 px from the entity's x position.
                currentBatch.draw(vipFlag, position.x + 75 - vipFlag.getRegionWidth(), position.y);
            }

            // time grows while it is within duration. On the first frame past duration, duration
            // becomes 0, and on the next frame the else branch resets time, so a new duration
            // starts from zero.
            if (userInfo.duration > 0) {
                userInfo.time += world.getDelta();
                if (userInfo.time <= userInfo.duration) {
                    // The screen batch must be ended before rendering switches to a framebuffer.
                    currentBatch.end();

                    // Draw the remaining part of the time bar into the first framebuffer
                    sm.beginFB("timebar1");

                    Gdx.gl.glClearColor(0, 0, 0, 0);
                    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
                    // vChange is dots used per second, and index is how many are already used.
                    // Example: 200 dots and a duration of 10 give vChange 20, so at time 2.5 index
                    // is 50 and dots 50 to 199 are drawn. color goes from 0 to 255 over the
                    // duration, moving the ring from green to red; at time 5 red and green are
                    // both 0.5.
                    float vChange = shape.size() * 1.0f / userInfo.duration;
                    float vColor = 255.0f / userInfo.duration;
                    int index = (int) (userInfo.time * vChange);
                    float color = vColor * userInfo.time;

                    shaderBatch.setProjectionMatrix(projectMatrix1);
                    shaderBatch.begin();
                    if (userInfo.state == PokerUserInfo.State.VIEW) {
                        shaderBatch.setColor(color * viewBrightness * 1.0f / 255.0f, (1.0f - 1.0f * color / 255.0f) * viewBrightness, 0, 1);
                    } else {
                        if (brightness != null) {
                            shaderBatch.setColor(brightness.value * color * 1.0f / 255.0f, (1.0f - 1.0f * color / 255.0f) * brightness.value, 0, 1);
                        } else {
                            shaderBatch.setColor(1.0f * color / 255.0f, 1.0f - 1.0f * color / 255.0f, 0, 1);
                        }
                    }
                    for (int i = 0; i < shape.size(); i++) {
                        if (i >= index) {
                            // The 3 px offset moves the dots inside the larger framebuffer.
                            shaderBatch.draw(particle, shape.get(i).x + 3, shape.get(i).y + 3);
                        }
                    }
                    shaderBatch.end();

                    sm.endFB();

                    // Second pass: the glow shader takes the timebar1 texture as input and renders
                    // it into timebar2.
                    sm.beginFB("timebar2");
                    Gdx.gl.glClearColor(0, 0, 0, 0);
                    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

                    sm.begin("glow");
                    sm.setUniformf("brightness", 5);
                    sm.setUniformf("blurScale", 0.03f);

                    sm.setUniformTexture("glowTexture", sm.getFBTexture("timebar1"));
                    sm.renderFB("timebar1");
                    sm.end();
                    sm.endFB();

                    // Restarted here so the caller's later end() call still pairs with a begin().
                    currentBatch.begin();

                    //Render shader
                    Gdx.gl.glViewport((int) viewport.x, (int) viewport.y, (int) viewport.width, (int) viewport.height);
                    // Framebuffer textures are stored bottom-up in GL, so the result is drawn with
                    // flipY set to true.
                    int width = sm.getFBTexture("timebar2").getWidth();
                    int height = sm.getFBTexture("timebar2").getHeight();
                    currentBatch.draw(sm.getFBTexture("timebar2"), position.x - 7, position.y - 4, width, height, 0, 0, width, height, false, true);
                } else {
                    // Stops the bar without drawing on the frame where time passes duration.
                    userInfo.duration = 0;
                }
            } else {
                userInfo.time = 0;
            }

            // Restores the tint so this entity's dimming does not carry over to the next entity or
            // to later drawing.
            currentBatch.setColor(originalColor);
        }
    }

    /**
     * Registers shader programs under the names used in process, and must run before it.
     */
    @Override
    public void initialize() {
        pm = world.getMapper(PokerPosition.class);
        um = world.getMapper(PokerUserInfo.class);
        sm.add("glow", "default.vert", "glow.frag");
        sm.add("gray", "default.vert", "gray.frag");
    }

    /**
     * Builds a clockwise rounded-rectangle path starting at the middle of the top edge. It uses
     * straight spline segments for edges and three-point splines for corners. Each corner's middle
     * point lies at offset a from both edges, the 45° point of a circle of radius r. Every
     * coordinate is truncated to an int.
     */
    private ArrayList<Point> generateShape(float x, float y, float w, float h, float r) {
        ArrayList<Point> shape = new ArrayList<Point>();
        NatCubicSpline spline = new NatCubicSpline();
        // For r = 6, a ≈ 1.757, which becomes 1 after the int casts.
        double a = r * (1 - 1 / Math.sqrt(2));

        spline.addPoint((int) (w / 2 + x), (int) y);
        spline.addPoint((int) (x + w - r), (int) y);
        List<Point> temp = spline.generatePoints();
        for (Point point : temp) {
            shape.add(point);
        }
        // reset clears the control points so the next segment does not join onto the previous one.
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
        // The last edge returns to the starting point, closing the loop for the countdown.
        spline.addPoint((int) (w / 2 + x), (int) y);
        for (Point point : spline.generatePoints()) {
            shape.add(point);
        }

        return shape;
    }

    /**
     * Example: "abcdefghij" becomes "abcde...". A null name throws NullPointerException.
     */
    private String checkLengthOfString(String userName) {
        if (userName.length() > MAX_USER_NAME) {
            return userName.substring(0, MAX_USER_NAME - 3) + "...";
        } else {
            return userName;
        }
    }

    /**
     * Values below 1000 are shown as plain integers. Larger values are divided by 1000 through K,
     * M and B, stopping once the result is below 999.995 or the unit is B, with two decimals and
     * trailing zeros trimmed. For example, 1,234,567 gives 1.23M, 1500 gives 1.5K, 2000 gives 2K,
     * and 5,000,000,000,000 gives 5000B.
     */
    private String checkDisplayMoney(long money) {
        String s;
        if (money >= 1000) {
            String unit = null;
            double temp = money;
            while (true) {
                temp /= 1000;
                if (unit == null) {
                    unit = "K";
                } else if (unit.equals("K")) {
                    unit = "M";
                } else if (unit.equals("M")) {
                    unit = "B";
                }
                // The limit is 999.995 rather than 1000 because %.2f would round such a value up
                // to 1000.00. For example, 999,999 becomes 0.999999M, which is shown as 1M.
                if (temp < 999.995 || unit.equals("B")) {
                    break;
                }
            }
            String result = String.format("%.2f", temp);
            // "00" strips the decimal separator too (3 characters), so "2.00" becomes "2". A
            // single trailing zero is dropped, so "1.50" becomes "1.5".
            if (result.endsWith("00")) {
                result = result.substring(0, result.length() - 3);
            } else if (result.endsWith("0")) {
                result = result.substring(0, result.length() - 1);
            }
            s = result + unit;
        } else {
            s = Long.toString(money);
        }
        return s;
    }
}
