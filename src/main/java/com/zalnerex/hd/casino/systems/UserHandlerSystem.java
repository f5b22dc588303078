/*
 * Turns one tap into a single processing pass. A primary-button touch-down stores its point,
 * unprojected into world coordinates, in mousePos. The next touch-up sets isClicked, which lets
 * the next frame's pass check every user's bound against that point, and end then clears the flag.
 */
package com.zalnerex.hd.casino.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntityProcessingSystem;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.zalnerex.hd.casino.components.Bound;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.states.GameState;

/**
 * Opens the info board for a user avatar that is tapped and released.
 */
public class UserHandlerSystem extends EntityProcessingSystem implements InputProcessor {

	private Camera camera;
	private Rectangle viewport;
	/**
	 * Set by a primary-button touch-down and consumed by the next touch-up, whatever that
	 * touch-up's pointer or button.
	 */
	private boolean justTouched;
	private boolean isClicked;
	/**
	 * World coordinates of the last primary-button touch-down; process tests each bound against
	 * this, not the release point.
	 */
	private Vector3 mousePos;
	private GameState game;
	ComponentMapper<User> um;
	ComponentMapper<Bound> bm;

	@SuppressWarnings("unchecked")
	public UserHandlerSystem(Camera camera, Rectangle viewport, GameState game) {
		super(Filter.allComponents(User.class, Bound.class));
		this.camera = camera;
		this.viewport = viewport;
		this.game = game;
	}

	@Override
	public void initialize() {
		um = world.getMapper(User.class);
		bm = world.getMapper(Bound.class);
		justTouched = false;
		isClicked = false;
		mousePos = new Vector3();
	}

	@Override
	protected void process(Entity e) {
		// Every user whose bound contains the touch-down point is handled.
		if (bm.get(e).value.contains(mousePos.x, mousePos.y)) {
			User user = um.get(e);
			game.sendUserInfoRequest(user.id);
			game.showUserInfoBoard(user.name, user.id, user.avatar, user.isVIP);
		}
	}

	@Override
	protected void end() {
		// Clearing here makes each release produce only one processing pass.
		isClicked = false;
	}

	@Override
	protected boolean checkProcessing() {
		// Processing runs only in the frame after a release that followed a primary-button touch-down.
		return isClicked;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (pointer == 0 && button == 0) {
			justTouched = true;
			// A new press drops a release that no frame has processed yet, so only the latest tap
			// opens a board.
			isClicked = false;
			mousePos.set(screenX, screenY, 0);
			// The viewport rectangle maps screen pixels into the camera's world space.
			camera.unproject(mousePos, viewport.x, viewport.y, viewport.width, viewport.height);
		}
		// Returning false marks the event unhandled, so other input processors still receive it.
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
	public boolean touchDragged(int screenX, int screenY, int pointer) {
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
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}
}
