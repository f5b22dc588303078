/*
 * Animates one spinning sprite that starts at y = 0 with x from 150 to 849. It drifts toward lower
 * x and higher y by a fixed step per update call, not scaled by deltaTime. reset respawns it with
 * random drift, angle and size. draw renders it only while inGame is true.
 */
package com.zalnerex.minigame;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class Star {

    Vector2 position;
    TextureRegion region;
    Vector2 origin;
    Vector2 scale;
    float rotaion;
    public boolean inGame;

    int indexFrame;
    float timeFrame;
    float frameSpeed;

    float randomPos;

    public static float windSpeed = -4;
    float nextX;
    float nextY;
    float size;
    float speedRandomY;

    public Star(TextureRegion region) {
        position = new Vector2(0, 0);
        this.position.y = MathUtils.random.nextInt(50);
        this.position.x = MathUtils.random.nextInt(700) + 150;

        scale = new Vector2(1, 1);
        scale.x = MathUtils.random.nextInt(2) + 1;
        scale.y = scale.x;
        rotaion = 0;

        this.region = region;
        indexFrame = 0;
        origin = new Vector2(region.getRegionWidth() / 2, region.getRegionHeight() / 2);

        frameSpeed = 0.2F;

        speedRandomY = (MathUtils.random.nextInt(4) + 1) / 2;
        inGame = false;
        nextX = -1;
        nextY = -1;
        // reset overwrites the position set above. randomBoolean then leaves each star inactive
        // with even chance until reset is called again.
        reset(this.region);
        inGame = MathUtils.randomBoolean();
    }

    public void update(float deltaTime) {
        if (inGame) {
            position.x += nextX;
            position.y -= nextY;
            // With nextY from reset (-3 to -1), this runs on every update.
            if (nextY < -0.5) {
                rotaion -= 0.1F;
            }

            timeFrame += deltaTime;
            rotaion += deltaTime * 10 * size;
            // Since y only grows after reset, x ends a star: from x = 150 with nextX = -1, that
            // takes 150 updates.
            if (position.x <= 0 || position.y <= 0) {
                inGame = false;
            }
        }
    }

    public void draw(SpriteBatch batch) {
        if (inGame) {
            // Drawn size is the region size divided by size (15 to 20), with the origin at half of
            // that, so the star turns about its centre.
            batch.draw(region, position.x, position.y, region.getRegionWidth() / (size * 2),
                    region.getRegionHeight() / (size * 2), region.getRegionWidth() / size,
                    region.getRegionHeight() / size, 1, 1, rotaion);
        }
    }

    public void reset(TextureRegion region) {
        this.region = region;
        inGame = true;
        position.y = 0;
        position.x = MathUtils.random.nextInt(700) + 150;
        rotaion = 0;
        indexFrame = 0;
        // The start angle is 30 or 36 degrees.
        rotaion = (0.5F + MathUtils.random.nextInt(2) * 0.1F) * 60;
        frameSpeed = 0.05F + MathUtils.random.nextInt(6) * 0.05F;
        nextX = -1 + MathUtils.random.nextInt(8) * 0.1F;
        nextY = -3 + MathUtils.random.nextInt(3);

        size = MathUtils.random(15, 20);
    }
}
