package com.zalnerex.hd.casino.objects;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A row of a top list: the rank icon and the avatar on the left of the background, the name
 * above the value on their right (y-down).
 */
public class TopItem extends Group {

	public TopItem(Image background, Image icon, Image avatar, Label name, Label content) {
		setSize(background.getWidth(), background.getHeight());
		float h = getHeight();
		background.setPosition(0, 0);
		addActor(background);
		icon.setPosition(10, (h - icon.getHeight()) / 2);
		addActor(icon);
		avatar.setPosition(icon.getX() + icon.getWidth() + 10, (h - avatar.getHeight()) / 2);
		addActor(avatar);
		float textX = avatar.getX() + avatar.getWidth() + 10;
		name.setPosition(textX, h / 2 - name.getHeight());
		addActor(name);
		content.setPosition(textX, h / 2);
		addActor(content);
	}
}
