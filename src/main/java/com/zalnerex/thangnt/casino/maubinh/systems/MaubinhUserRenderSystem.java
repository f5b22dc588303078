package com.zalnerex.thangnt.casino.maubinh.systems;

import com.badlogic.gdx.math.Rectangle;
import com.thesecretpie.shader.ShaderManager;
import com.zalnerex.hd.casino.systems.UserRenderSystem;

/**
 * The table's players are the common User entities, drawn as UserRenderSystem draws them.
 */
public class MaubinhUserRenderSystem extends UserRenderSystem {

	public MaubinhUserRenderSystem(ShaderManager sm, Rectangle viewport) {
		super(sm, viewport);
	}
}
