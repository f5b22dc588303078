package com.zalnerex.thangnt.casino.xito.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntityProcessingSystem;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.thangnt.casino.xito.components.XitoBound;
import com.zalnerex.thangnt.casino.xito.components.XitoUserInfo;

/**
 * Opens the info board for a user avatar that is tapped and released.
 */
public class XitoUserHandlerSystem extends EntityProcessingSystem implements InputProcessor {

	private Camera camera;
	private Rectangle viewport;
	private GameState game;
	private boolean justTouched;
	private boolean isClicked;
	private Vector3 mousePos;
	ComponentMapper<XitoUserInfo> um;
	ComponentMapper<XitoBound> bm;

	@SuppressWarnings("unchecked")
	public XitoUserHandlerSystem(Camera camera, Rectangle viewport, GameState game) {
		super(Filter.allComponents(XitoUserInfo.class, XitoBound.class));
		this.camera = camera;
		this.viewport = viewport;
		this.game = game;
	}

	@Override
	public void initialize() {
		um = world.getMapper(XitoUserInfo.class);
		bm = world.getMapper(XitoBound.class);
		mousePos = new Vector3();
	}

	@Override
	protected void process(Entity e) {
		// The bound follows the avatar frame (XitoUserRenderSystem); every user under the touch
		// is handled.
		if (bm.get(e).value.contains(mousePos.x, mousePos.y)) {
			XitoUserInfo user = um.get(e);
			game.sendUserInfoRequest(user.id);
			game.showUserInfoBoard(user.name, user.id, user.avatar, user.isVIP);
		}
	}

	@Override
	protected void end() {
		isClicked = false;
	}

	@Override
	protected boolean checkProcessing() {
		// Runs only in the frame after a release that followed a primary-button touch-down.
		return isClicked;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (pointer == 0 && button == 0) {
			justTouched = true;
			isClicked = false;
			mousePos.set(screenX, screenY, 0);
			camera.unproject(mousePos, viewport.x, viewport.y, viewport.width, viewport.height);
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (justTouched) {
			justTouched = false;
			isClicked = true;
		}
		return false;
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}
}
