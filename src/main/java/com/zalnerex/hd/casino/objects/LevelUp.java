package com.zalnerex.hd.casino.objects;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * The level-up popup: its picture with the new level's digits on it and a burst of stars. show()
 * pops it in, keeps it 5 seconds and fades it out, 6 seconds in all.
 */
public class LevelUp extends Actor {
	private TextureRegion background;
	private TextureRegion[] numbers;
	private ParticleEffect effect;
	private int level;

	/**
	 * @param background
	 *            the picture, already flipped for the y-down stage.
	 * @param effectFile
	 *            the particle effect, its images read from imagesDir.
	 * @param numbers
	 *            digit 0 to 9, as the atlas holds them (copies are flipped for the stage).
	 */
	public LevelUp(TextureRegion background, FileHandle effectFile, FileHandle imagesDir, TextureRegion[] numbers) {
		this.background = background;
		this.numbers = new TextureRegion[numbers.length];
		for (int i = 0; i < numbers.length; i++) {
			this.numbers[i] = new TextureRegion(numbers[i]);
			this.numbers[i].flip(false, true);
		}
		effect = new ParticleEffect();
		effect.load(effectFile, imagesDir);
		effect.flipY();
		setSize(background.getRegionWidth(), background.getRegionHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void show() {
		clearActions();
		setScale(0);
		getColor().a = 1;
		setVisible(true);
		effect.start();
		addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.delay(5f),
				Actions.fadeOut(0.6f), Actions.visible(false)));
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		effect.setPosition(getX() + getWidth() / 2, getY() + getHeight() / 2);
		effect.update(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		float x = getX();
		float y = getY();
		batch.draw(background, x, y, getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), 0);
		// The digits side by side, centred on the picture and scaled with it about its centre.
		String digits = String.valueOf(level);
		float width = 0;
		for (int i = 0; i < digits.length(); i++) {
			width += numbers[digits.charAt(i) - '0'].getRegionWidth();
		}
		float dx = (getWidth() - width) / 2;
		for (int i = 0; i < digits.length(); i++) {
			TextureRegion digit = numbers[digits.charAt(i) - '0'];
			float dy = (getHeight() - digit.getRegionHeight()) / 2;
			batch.draw(digit, x + dx, y + dy, getOriginX() - dx, getOriginY() - dy, digit.getRegionWidth(),
					digit.getRegionHeight(), getScaleX(), getScaleY(), 0);
			dx += digit.getRegionWidth();
		}
		effect.draw(batch);
	}
}
