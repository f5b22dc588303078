/*
 * A purchase tile: a Group sized to its background image, holding two labels grouped by the
 * default locale's NumberFormat. The coin amount sits centred just below the vertical middle, and
 * the price centred 5 px above it, since scene2d y grows upward.
 */
package com.zalnerex.hd.casino.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.utils.FontFactory;

import java.text.NumberFormat;

/**
 * An in-app purchase card: the coins it buys over its price, on its background. id is the
 * product id the purchase asks for.
 */
public class CreditCardItem extends Group {
	public String id;

	public CreditCardItem(String id, Image background, long fee, long exchange) {
		this.id = id;
		setSize(background.getWidth(), background.getHeight());
		addActor(background);

		Label exchangeLabel = new Label(NumberFormat.getInstance().format(exchange) + Config.SUFFIX_MONEY,
				new Label.LabelStyle(FontFactory.getNumberFont(), Color.YELLOW));
		// Centring uses the label's measured width; for example, a 200 wide background and an 80
		// wide label give x 60.
		exchangeLabel.setPosition((getWidth() - exchangeLabel.getWidth()) / 2, getHeight() / 2 - exchangeLabel.getHeight());
		addActor(exchangeLabel);

		Label feeLabel = new Label(NumberFormat.getInstance().format(fee) + "Đ",
				new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE));
		feeLabel.setPosition((getWidth() - feeLabel.getWidth()) / 2, getHeight() / 2 + 5);
		addActor(feeLabel);
	}
}
